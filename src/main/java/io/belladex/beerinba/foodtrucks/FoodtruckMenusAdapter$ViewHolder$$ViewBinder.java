/*
 * Butter Knife view binder for the menu row holder: bind finds the menu name text view and the
 * nested products list by id in the row and assigns them to the holder's fields. Each lookup is
 * required, so a row layout without either id fails at bind time. unbind sets the same two fields
 * back to null.
 */
package io.belladex.beerinba.foodtrucks;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.belladex.beerinba.R;

// Generated code from Butter Knife. Do not modify!
public class FoodtruckMenusAdapter$ViewHolder$$ViewBinder<T extends io.belladex.beerinba.foodtrucks.FoodtruckMenusAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.menuName, "field 'mName'");
    target.mName = (TextView) finder.castView(view, R.id.menuName, "field 'mName'");
    view = (View) finder.findRequiredView(source, R.id.menuProducts, "field 'mProducts'");
    target.mProducts = (RecyclerView) finder.castView(view, R.id.menuProducts, "field 'mProducts'");
  }

  @Override public void unbind(T target) {
    target.mName = null;
    target.mProducts = null;
  }
}
