/*
 * Finds the transfer form's six views by id in the source, casts each to its field's type and
 * assigns it to the target activity. unbind sets the same six fields to null.
 */
package io.belladex.beerinba.balance;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.belladex.beerinba.R;

public class CoinsTransferActivity$$ViewBinder<T extends io.belladex.beerinba.balance.CoinsTransferActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a text naming the field, so a missing id in the layout can be reported
   * against the field it was meant for.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The layout and the edit text inside it are bound separately because the activity sets errors
    // on the layout but reads text from the field.
    view = finder.findRequiredView(source, R.id.inputLayoutCoins, "field 'mCoinsInputLayout'");
    target.mCoinsInputLayout = finder.castView(view, R.id.inputLayoutCoins, "field 'mCoinsInputLayout'");
    view = finder.findRequiredView(source, R.id.inputCoins, "field 'mCoinsInput'");
    target.mCoinsInput = finder.castView(view, R.id.inputCoins, "field 'mCoinsInput'");
    view = finder.findRequiredView(source, R.id.inputLayoutEmail, "field 'mEmailInputLayout'");
    target.mEmailInputLayout = finder.castView(view, R.id.inputLayoutEmail, "field 'mEmailInputLayout'");
    view = finder.findRequiredView(source, R.id.inputEmail, "field 'mEmailInput'");
    target.mEmailInput = finder.castView(view, R.id.inputEmail, "field 'mEmailInput'");
    view = finder.findRequiredView(source, R.id.transferTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.transferTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.submitButton, "field 'mButton'");
    target.mButton = finder.castView(view, R.id.submitButton, "field 'mButton'");
  }

  /**
   * After this the activity holds none of its views, and bind must run again before any of the six
   * fields is used.
   */
  @Override public void unbind(T target) {
    target.mCoinsInputLayout = null;
    target.mCoinsInput = null;
    target.mEmailInputLayout = null;
    target.mEmailInput = null;
    target.mTitle = null;
    target.mButton = null;
  }
}
