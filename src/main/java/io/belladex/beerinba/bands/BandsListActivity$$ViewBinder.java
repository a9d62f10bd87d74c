/*
 * Wires the bands RecyclerView into BandsListActivity.bandsList with a required lookup by id and a
 * cast in bind, and clears that field in unbind.
 */
package io.belladex.beerinba.bands;

import android.view.View;

import butterknife.ButterKnife;

import io.belladex.beerinba.R;

public class BandsListActivity$$ViewBinder<T extends io.belladex.beerinba.bands.BandsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bands_list, "field 'bandsList'");
    target.bandsList = finder.castView(view, R.id.bands_list, "field 'bandsList'");
  }

  @Override public void unbind(T target) {
    target.bandsList = null;
  }
}
