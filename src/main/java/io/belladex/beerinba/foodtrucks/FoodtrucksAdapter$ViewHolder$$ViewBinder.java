/*
 * Butter Knife view binder for the foodtruck row holder: bind finds the logo image view and the
 * name text view by id and casts them into the holder's fields, failing at bind time if either is
 * missing or of the wrong type. unbind sets both fields back to null.
 */
package io.belladex.beerinba.foodtrucks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.belladex.beerinba.R;

// Generated code from Butter Knife. Do not modify!
public class FoodtrucksAdapter$ViewHolder$$ViewBinder<T extends io.belladex.beerinba.foodtrucks.FoodtrucksAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.foodtruckLogo, "field 'mFoodtruckLogo'");
    target.mFoodtruckLogo = (ImageView) finder.castView(view, R.id.foodtruckLogo, "field 'mFoodtruckLogo'");
    view = (View) finder.findRequiredView(source, R.id.foodtruckName, "field 'mFoodtruckName'");
    target.mFoodtruckName = (TextView) finder.castView(view, R.id.foodtruckName, "field 'mFoodtruckName'");
  }

  @Override public void unbind(T target) {
    target.mFoodtruckLogo = null;
    target.mFoodtruckName = null;
  }
}
