/*
 * Fills `SectionsFragment`'s annotated view fields from an inflated layout and clears them again.
 * `bind` looks up each required id in `source` and assigns it, casting to `TextView` or
 * `ViewGroup` as the field needs; `mMrBibaView` stays a plain `View`. `unbind` sets all nine
 * fields back to null. `ButterKnife.bind` and `ButterKnife.unbind` in the fragment reach these
 * methods.
 */
package io.belladex.beerinba.sections;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.belladex.beerinba.R;

public class SectionsFragment$$ViewBinder<T extends io.belladex.beerinba.sections.SectionsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required view must exist in the layout, so a missing id fails here rather than leaving a
    // null field. The string names the field in that error.
    view = finder.findRequiredView(source, R.id.mrBiba, "field 'mMrBibaView'");
    target.mMrBibaView = view;
    view = finder.findRequiredView(source, R.id.mrBibaEnd, "field 'mMrBibaEnd'");
    // `castView` checks the view's type and reports the field name and id if it is not a
    // `TextView`.
    target.mMrBibaEnd = finder.<TextView>castView(view, R.id.mrBibaEnd, "field 'mMrBibaEnd'");
    view = finder.findRequiredView(source, R.id.mrbibaMessage, "field 'mMrBibaMessage'");
    target.mMrBibaMessage = finder.<TextView>castView(view, R.id.mrbibaMessage, "field 'mMrBibaMessage'");
    view = finder.findRequiredView(source, R.id.loadingAlcohol, "field 'mLoadingAlcohol'");
    target.mLoadingAlcohol = finder.<TextView>castView(view, R.id.loadingAlcohol, "field 'mLoadingAlcohol'");
    view = finder.findRequiredView(source, R.id.alcohol, "field 'mAlcohol'");
    target.mAlcohol = finder.<TextView>castView(view, R.id.alcohol, "field 'mAlcohol'");
    view = finder.findRequiredView(source, R.id.alcoholStatus, "field 'mAlcoholStatus'");
    target.mAlcoholStatus = finder.<TextView>castView(view, R.id.alcoholStatus, "field 'mAlcoholStatus'");
    view = finder.findRequiredView(source, R.id.alcoholContainer, "field 'mAlcoholContainer'");
    target.mAlcoholContainer = finder.<ViewGroup>castView(view, R.id.alcoholContainer, "field 'mAlcoholContainer'");
    view = finder.findRequiredView(source, R.id.cabifyLayout, "field 'mCabifyLayout'");
    target.mCabifyLayout = finder.<ViewGroup>castView(view, R.id.cabifyLayout, "field 'mCabifyLayout'");
    view = finder.findRequiredView(source, R.id.startAlcohol, "field 'mAlcoholStarter'");
    target.mAlcoholStarter = finder.<TextView>castView(view, R.id.startAlcohol, "field 'mAlcoholStarter'");
  }

  /**
   * After this runs, the fragment's request callbacks see null views and return without touching
   * the old layout.
   */
  @Override public void unbind(T target) {
    target.mMrBibaView = null;
    target.mMrBibaEnd = null;
    target.mMrBibaMessage = null;
    target.mLoadingAlcohol = null;
    target.mAlcohol = null;
    target.mAlcoholStatus = null;
    target.mAlcoholContainer = null;
    target.mCabifyLayout = null;
    target.mAlcoholStarter = null;
  }
}
