/*
 * Butter Knife view binder for the list screen: bind finds the required foodtruck list recycler
 * view by id and assigns it to the activity's field, and unbind sets that field back to null.
 */
package io.belladex.beerinba.foodtrucks;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import io.belladex.beerinba.R;

// Generated code from Butter Knife. Do not modify!
public class FoodtrucksListActivity$$ViewBinder<T extends io.belladex.beerinba.foodtrucks.FoodtrucksListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.foodtruck_list, "field 'mFoodtrucksRecyclerView'");
    target.mFoodtrucksRecyclerView = (RecyclerView) finder.castView(view, R.id.foodtruck_list, "field 'mFoodtrucksRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mFoodtrucksRecyclerView = null;
  }
}
