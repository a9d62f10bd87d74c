/*
 * Binds a FAQsAdapter row holder: bind finds the question and answer views in source by id, casts
 * each one and stores it in mQuestion and mAnswer, and unbind sets both fields back to null.
 */
package io.belladex.beerinba.faqs;

import android.view.View;

import butterknife.ButterKnife;

import io.belladex.beerinba.R;

public class FAQsAdapter$ViewHolder$$ViewBinder<T extends io.belladex.beerinba.faqs.FAQsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question, "field 'mQuestion'");
    target.mQuestion = finder.castView(view, R.id.question, "field 'mQuestion'");
    view = finder.findRequiredView(source, R.id.answer, "field 'mAnswer'");
    target.mAnswer = finder.castView(view, R.id.answer, "field 'mAnswer'");
  }

  @Override
  public void unbind(T target) {
    target.mQuestion = null;
    target.mAnswer = null;
  }
}
