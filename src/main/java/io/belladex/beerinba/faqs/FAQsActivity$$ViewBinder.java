/*
 * Connects FAQsActivity to its layout: bind looks up the view with id faqs in source, casts it and
 * stores it in mFAQs, and unbind clears that field again.
 */
package io.belladex.beerinba.faqs;

import android.view.View;

import butterknife.ButterKnife;

import io.belladex.beerinba.R;

public class FAQsActivity$$ViewBinder<T extends io.belladex.beerinba.faqs.FAQsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.faqs, "field 'mFAQs'");
    target.mFAQs = finder.castView(view, R.id.faqs, "field 'mFAQs'");
  }

  @Override
  public void unbind(T target) {
    target.mFAQs = null;
  }
}
