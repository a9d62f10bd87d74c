/*
 * Wires the four views of the band detail layout into a BandDetailFragment. bind finds each
 * required view by id under the given root and casts it to its field's type, and unbind sets the
 * same four fields back to null. A missing id makes bind fail with the quoted field name in the
 * message.
 */
package io.belladex.beerinba.bands;

import android.view.View;

import butterknife.ButterKnife;

import io.belladex.beerinba.R;

public class BandDetailFragment$$ViewBinder<T extends io.belladex.beerinba.bands.BandDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.meetBandText, "field 'mMeetBandTextView'");
    target.mMeetBandTextView = finder.castView(view, R.id.meetBandText, "field 'mMeetBandTextView'");
    view = finder.findRequiredView(source, R.id.band_detail, "field 'mBandDescription'");
    target.mBandDescription = finder.castView(view, R.id.band_detail, "field 'mBandDescription'");
    view = finder.findRequiredView(source, R.id.socialNetworks, "field 'mSocialNetworksRecyclerView'");
    target.mSocialNetworksRecyclerView = finder.castView(view, R.id.socialNetworks, "field 'mSocialNetworksRecyclerView'");
    view = finder.findRequiredView(source, R.id.networksLayout, "field 'mSocialNetworksLayout'");
    // The networks layout is held as a plain View, so it is stored without a cast.
    target.mSocialNetworksLayout = view;
  }

  @Override public void unbind(T target) {
    target.mMeetBandTextView = null;
    target.mBandDescription = null;
    target.mSocialNetworksRecyclerView = null;
    target.mSocialNetworksLayout = null;
  }
}
