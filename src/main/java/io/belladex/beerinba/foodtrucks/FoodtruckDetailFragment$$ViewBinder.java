/*
 * Connects FoodtruckDetailFragment to its inflated view: bind finds the view with id products in
 * source, casts it to the field's type and stores it in mMenusRecyclerView, and unbind clears that
 * field.
 */
package io.belladex.beerinba.foodtrucks;

import android.view.View;

import butterknife.ButterKnife;

import io.belladex.beerinba.R;

public class FoodtruckDetailFragment$$ViewBinder<T extends io.belladex.beerinba.foodtrucks.FoodtruckDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.products, "field 'mMenusRecyclerView'");
    target.mMenusRecyclerView = finder.castView(view, R.id.products, "field 'mMenusRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mMenusRecyclerView = null;
  }
}
