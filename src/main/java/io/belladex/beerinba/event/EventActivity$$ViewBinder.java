/*
 * Looks up the event screen's collapsing toolbar layout, toolbar and video player by resource id
 * in the given source and stores each in the matching field of the target. unbind clears those
 * three fields so the target keeps no references to the views.
 */
package io.belladex.beerinba.event;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.pierfrancescosoffritti.youtubeplayer.YouTubePlayerView;

import io.belladex.beerinba.R;

public class EventActivity$$ViewBinder<T extends io.belladex.beerinba.event.EventActivity>
        implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // lacking these views stops binding here instead of leaving a field null.
    view = (View) finder.findRequiredView(source, R.id.toolbar_layout, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = (CollapsingToolbarLayout) finder.castView(view, R.id.toolbar_layout, "field 'mCollapsingToolbarLayout'");
    view = (View) finder.findRequiredView(source, R.id.detail_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.detail_toolbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.youtube_player_view, "field 'youTubePlayerView'");
    target.youTubePlayerView = (YouTubePlayerView) finder.castView(view, R.id.youtube_player_view, "field 'youTubePlayerView'");
  }

  @Override
  public void unbind(T target) {
    target.mCollapsingToolbarLayout = null;
    target.mToolbar = null;
    target.youTubePlayerView = null;
  }
}
