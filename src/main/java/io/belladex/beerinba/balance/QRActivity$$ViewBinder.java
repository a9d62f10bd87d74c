/*
 * Finds the QR screen's title, date and exit button by id in the source and assigns them to the
 * target activity. The exit button is kept as a plain View, so it isn't cast. unbind sets all
 * three fields back to null.
 */
package io.belladex.beerinba.balance;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.belladex.beerinba.R;

public class QRActivity$$ViewBinder<T extends io.belladex.beerinba.balance.QRActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qrTitle, "field 'mQRTitle'");
    target.mQRTitle = finder.castView(view, R.id.qrTitle, "field 'mQRTitle'");
    view = finder.findRequiredView(source, R.id.qrDate, "field 'mQRDate'");
    target.mQRDate = finder.castView(view, R.id.qrDate, "field 'mQRDate'");
    view = finder.findRequiredView(source, R.id.qrExitButton, "field 'mQRExitButton'");
    target.mQRExitButton = view;
  }

  @Override public void unbind(T target) {
    target.mQRTitle = null;
    target.mQRDate = null;
    target.mQRExitButton = null;
  }
}
