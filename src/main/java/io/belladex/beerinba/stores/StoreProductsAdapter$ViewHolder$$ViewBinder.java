/*
 * Copies views from a product card layout into the fields of a StoreProductsAdapter.ViewHolder,
 * and clears them again. bind looks up fourteen resource ids in the source view, assigning the
 * plain View fields directly and casting the others to each field's declared type. unbind nulls
 * the same fourteen fields so the holder stops holding on to the views.
 */
package io.belladex.beerinba.stores;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import io.belladex.beerinba.R;

// Generated code from Butter Knife. Do not modify!
public class StoreProductsAdapter$ViewHolder$$ViewBinder<T extends StoreProductsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails with an error that quotes the given field
   * text when the id is not found under source, and that text is used only for such error
   * messages.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The first four fields are declared as plain View, so the found view is assigned without a
    // cast.
    view = finder.findRequiredView(source, R.id.beerContainer, "field 'mContainer'");
    target.mContainer = view;
    view = finder.findRequiredView(source, R.id.beerInfoHint, "field 'mInfoHint'");
    target.mInfoHint = view;
    view = finder.findRequiredView(source, R.id.beerCardFront, "field 'mFront'");
    target.mFront = view;
    view = finder.findRequiredView(source, R.id.beerCardBack, "field 'mBack'");
    target.mBack = view;
    // From here on, castView converts the found view to the target field's type, again quoting the
    // field text if the view has a different type.
    view = finder.findRequiredView(source, R.id.productName, "field 'mProductName'");
    target.mProductName = finder.castView(view, R.id.productName, "field 'mProductName'");
    view = finder.findRequiredView(source, R.id.backProductName, "field 'mBackProductName'");
    target.mBackProductName = finder.castView(view, R.id.backProductName, "field 'mBackProductName'");
    view = finder.findRequiredView(source, R.id.backProductDescription, "field 'mBackProductDescription'");
    target.mBackProductDescription = finder.castView(view, R.id.backProductDescription, "field 'mBackProductDescription'");
    view = finder.findRequiredView(source, R.id.productKind, "field 'mProductKind'");
    target.mProductKind = finder.castView(view, R.id.productKind, "field 'mProductKind'");
    view = finder.findRequiredView(source, R.id.productAlcohol, "field 'mAlcohol'");
    target.mAlcohol = finder.castView(view, R.id.productAlcohol, "field 'mAlcohol'");
    view = finder.findRequiredView(source, R.id.productIBU, "field 'mIBU'");
    target.mIBU = finder.castView(view, R.id.productIBU, "field 'mIBU'");
    view = finder.findRequiredView(source, R.id.beerMoreInfoButton, "field 'mMoreInfoButton'");
    target.mMoreInfoButton = finder.castView(view, R.id.beerMoreInfoButton, "field 'mMoreInfoButton'");
    view = finder.findRequiredView(source, R.id.beerColorImage, "field 'mColorImage'");
    target.mColorImage = finder.castView(view, R.id.beerColorImage, "field 'mColorImage'");
    view = finder.findRequiredView(source, R.id.alcoholBackground, "field 'mAlcoholBackground'");
    target.mAlcoholBackground = finder.castView(view, R.id.alcoholBackground, "field 'mAlcoholBackground'");
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.ratingBar, "field 'mRatingBar'");
  }

  /**
   * Clears exactly the fields that bind set; the holder's views cannot be used again until bind
   * runs once more.
   */
  public void unbind(T target) {
    target.mContainer = null;
    target.mInfoHint = null;
    target.mFront = null;
    target.mBack = null;
    target.mProductName = null;
    target.mBackProductName = null;
    target.mBackProductDescription = null;
    target.mProductKind = null;
    target.mAlcohol = null;
    target.mIBU = null;
    target.mMoreInfoButton = null;
    target.mColorImage = null;
    target.mAlcoholBackground = null;
    target.mRatingBar = null;
  }
}
