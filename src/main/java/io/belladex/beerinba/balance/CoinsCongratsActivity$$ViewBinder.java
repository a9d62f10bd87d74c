/*
 * Finds each of the congrats screen's three views by id in the given source, casts it to its
 * field's type and assigns it to the target activity. unbind sets the same three fields back to
 * null. Each lookup passes a text naming the field, so a missing id can be reported against the
 * field it was meant for.
 */
package io.belladex.beerinba.balance;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.belladex.beerinba.R;

public class CoinsCongratsActivity$$ViewBinder<T extends io.belladex.beerinba.balance.CoinsCongratsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.paymentIdTextView, "field 'mPaymentIdTextView'");
    target.mPaymentIdTextView = finder.castView(view, R.id.paymentIdTextView, "field 'mPaymentIdTextView'");
    view = finder.findRequiredView(source, R.id.descriptionText, "field 'mDescriptionText'");
    target.mDescriptionText = finder.castView(view, R.id.descriptionText, "field 'mDescriptionText'");
    view = finder.findRequiredView(source, R.id.finishButton, "field 'mFinishButton'");
    target.mFinishButton = finder.castView(view, R.id.finishButton, "field 'mFinishButton'");
  }

  /**
   * Clears the fields so the activity no longer holds its views; bind must run again before they
   * are used.
   */
  @Override public void unbind(T target) {
    target.mPaymentIdTextView = null;
    target.mDescriptionText = null;
    target.mFinishButton = null;
  }
}
