/*
 * Wires the views of the band detail screen into the fields of a BandDetailActivity. bind looks up
 * each view by id inside the given source and casts it to the field's type, and unbind sets the
 * same seven fields back to null. bind must run after the layout holding these ids is set, because
 * every lookup is required and fails when an id is missing. The quoted field name appears in that
 * failure message.
 */
package io.belladex.beerinba.bands;

import android.view.View;

import butterknife.ButterKnife;

import io.belladex.beerinba.R;

public class BandDetailActivity$$ViewBinder<T extends io.belladex.beerinba.bands.BandDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.detail_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.detail_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.gallery_item, "field 'gallery'");
    target.gallery = finder.castView(view, R.id.gallery_item, "field 'gallery'");
    view = finder.findRequiredView(source, R.id.galleryReference, "field 'galleryReference'");
    target.galleryReference = finder.castView(view, R.id.galleryReference, "field 'galleryReference'");
    view = finder.findRequiredView(source, R.id.mrBiba, "field 'mMrBibaView'");
    // mMrBibaView is declared as a plain View, so it is stored without a cast.
    target.mMrBibaView = view;
    view = finder.findRequiredView(source, R.id.mrBibaEnd, "field 'mMrBibaEnd'");
    target.mMrBibaEnd = finder.castView(view, R.id.mrBibaEnd, "field 'mMrBibaEnd'");
    view = finder.findRequiredView(source, R.id.mrbibaMessage, "field 'mMrBibaMessage'");
    target.mMrBibaMessage = finder.castView(view, R.id.mrbibaMessage, "field 'mMrBibaMessage'");
  }

  /**
   * Clearing the fields means the target no longer keeps references to the views.
   */
  @Override public void unbind(T target) {
    target.mCollapsingToolbarLayout = null;
    target.mToolbar = null;
    target.gallery = null;
    target.galleryReference = null;
    target.mMrBibaView = null;
    target.mMrBibaEnd = null;
    target.mMrBibaMessage = null;
  }
}
