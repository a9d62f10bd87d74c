/*
 * Connects SlideGalleryActivity's gallery field to the view with the scroll gallery id when bind
 * runs, and sets that field back to null in unbind so the activity stops holding the view.
 */
package io.belladex.beerinba.gallery;

import android.view.View;

import butterknife.ButterKnife;

import com.veinhorn.scrollgalleryview.ScrollGalleryView;

import io.belladex.beerinba.R;

public class SlideGalleryActivity$$ViewBinder<T extends SlideGalleryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll_gallery_view, "field 'scrollGalleryView'");
    target.scrollGalleryView = finder.castView(view, R.id.scroll_gallery_view, "field 'scrollGalleryView'");
  }

  @Override
  public void unbind(T target) {
    target.scrollGalleryView = null;
  }
}
