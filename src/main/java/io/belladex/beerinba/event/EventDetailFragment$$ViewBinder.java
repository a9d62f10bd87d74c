/*
 * Fills the detail fragment's eleven text fields from the inflated view by resource id: when,
 * where, what, the gallery button and seven information rows. Each lookup is required and its
 * result is cast to TextView, so a missing id or a view of another type stops binding with the
 * quoted field name in the error. unbind sets all eleven back to null, so a field added to bind
 * needs a matching line there.
 */
package io.belladex.beerinba.event;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.belladex.beerinba.R;

public class EventDetailFragment$$ViewBinder<T extends io.belladex.beerinba.event.EventDetailFragment>
        implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.showGalleryButton, "field 'mShowGalleryButton'");
    target.mShowGalleryButton = (TextView) finder.castView(view, R.id.showGalleryButton, "field 'mShowGalleryButton'");
    view = (View) finder.findRequiredView(source, R.id.when, "field 'mEventWhen'");
    target.mEventWhen = (TextView) finder.castView(view, R.id.when, "field 'mEventWhen'");
    view = (View) finder.findRequiredView(source, R.id.where, "field 'mEventWhere'");
    target.mEventWhere = (TextView) finder.castView(view, R.id.where, "field 'mEventWhere'");
    view = (View) finder.findRequiredView(source, R.id.what, "field 'mEventWhat'");
    target.mEventWhat = (TextView) finder.castView(view, R.id.what, "field 'mEventWhat'");
    // All seven info rows are bound whatever the event holds. The fragment later fills only as
    // many rows as the event has entries, and the rest stay as the layout defines them.
    view = (View) finder.findRequiredView(source, R.id.info1, "field 'mEventInfo1'");
    target.mEventInfo1 = (TextView) finder.castView(view, R.id.info1, "field 'mEventInfo1'");
    view = (View) finder.findRequiredView(source, R.id.info2, "field 'mEventInfo2'");
    target.mEventInfo2 = (TextView) finder.castView(view, R.id.info2, "field 'mEventInfo2'");
    view = (View) finder.findRequiredView(source, R.id.info3, "field 'mEventInfo3'");
    target.mEventInfo3 = (TextView) finder.castView(view, R.id.info3, "field 'mEventInfo3'");
    view = (View) finder.findRequiredView(source, R.id.info4, "field 'mEventInfo4'");
    target.mEventInfo4 = (TextView) finder.castView(view, R.id.info4, "field 'mEventInfo4'");
    view = (View) finder.findRequiredView(source, R.id.info5, "field 'mEventInfo5'");
    target.mEventInfo5 = (TextView) finder.castView(view, R.id.info5, "field 'mEventInfo5'");
    view = (View) finder.findRequiredView(source, R.id.info6, "field 'mEventInfo6'");
    target.mEventInfo6 = (TextView) finder.castView(view, R.id.info6, "field 'mEventInfo6'");
    view = (View) finder.findRequiredView(source, R.id.info7, "field 'mEventInfo7'");
    target.mEventInfo7 = (TextView) finder.castView(view, R.id.info7, "field 'mEventInfo7'");
  }

  /**
   * After this, any use of these fields sees null. Code that runs once the fragment's views are
   * gone must not rely on them.
   */
  @Override
  public void unbind(T target) {
    target.mShowGalleryButton = null;
    target.mEventWhen = null;
    target.mEventWhere = null;
    target.mEventWhat = null;
    target.mEventInfo1 = null;
    target.mEventInfo2 = null;
    target.mEventInfo3 = null;
    target.mEventInfo4 = null;
    target.mEventInfo5 = null;
    target.mEventInfo6 = null;
    target.mEventInfo7 = null;
  }
}
