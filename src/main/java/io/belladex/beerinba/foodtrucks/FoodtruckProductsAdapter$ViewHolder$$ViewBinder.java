/*
 * Butter Knife view binder for the product row holder: bind finds the product name, price and
 * description text views by id in the row and casts each into the matching holder field. It fails
 * at bind time if any id is missing or its view is not a text view. unbind clears the three fields
 * to null.
 */
package io.belladex.beerinba.foodtrucks;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.belladex.beerinba.R;

// Generated code from Butter Knife. Do not modify!
public class FoodtruckProductsAdapter$ViewHolder$$ViewBinder<T extends io.belladex.beerinba.foodtrucks.FoodtruckProductsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.productName, "field 'mProductName'");
    target.mProductName = (TextView) finder.castView(view, R.id.productName, "field 'mProductName'");
    view = (View) finder.findRequiredView(source, R.id.productPrice, "field 'mProductPrice'");
    target.mProductPrice = (TextView) finder.castView(view, R.id.productPrice, "field 'mProductPrice'");
    // The description view is bound even though the adapter may hide it, because hiding leaves the
    // view in the layout.
    view = (View) finder.findRequiredView(source, R.id.backProductDescription, "field 'mBackProductDescription'");
    target.mBackProductDescription = (TextView) finder.castView(view, R.id.backProductDescription, "field 'mBackProductDescription'");
  }

  @Override public void unbind(T target) {
    target.mProductName = null;
    target.mProductPrice = null;
    target.mBackProductDescription = null;
  }
}
