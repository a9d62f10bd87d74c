/*
 * Fills in the body of a band's detail screen. onCreate decodes the band from the "band" argument
 * string, and onCreateView inflates the layout, binds its views and fills them. It sets the band
 * name as the title of the host activity's collapsing toolbar. It lists the social networks in a
 * vertical RecyclerView, or hides that section when there are none. It also shows the description
 * and a "Conoce a" heading followed by the name.
 */
package io.belladex.beerinba.bands;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.belladex.beerinba.R;
import io.belladex.beerinba.decoration.VerticalSpaceItemDecoration;
import io.belladex.beerinba.model.Band;
import io.belladex.beerinba.util.JsonUtil;
import io.belladex.beerinba.util.ScaleUtil;

/**
 * A fragment showing the description and social networks of a single band,
 * hosted by a {@link BandDetailActivity}.
 */
public class BandDetailFragment extends Fragment {
    /**
     * Decoded in onCreate. onCreateView reads its fields directly, so the "band" argument must be
     * present when the fragment is created.
     */
    private Band                       mBand;

    @Bind(R.id.band_detail)
    TextView                    mBandDescription;

    @Bind(R.id.socialNetworks)
    RecyclerView                mSocialNetworksRecyclerView;

    @Bind(R.id.networksLayout)
    View                        mSocialNetworksLayout;

    @Bind(R.id.meetBandText)
    TextView                    mMeetBandTextView;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public BandDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments().containsKey("band")) {
            mBand = JsonUtil.getInstance().fromJson(getArguments().getString("band"), Band.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.band_detail, container,
                false);
        ButterKnife.bind(this, rootView);

        initializeToolbar();


        // A null or empty network list hides the whole networks section rather than showing an
        // empty list.
        if (mBand.getSocialNetworks() != null && !mBand.getSocialNetworks().isEmpty())
            populateSocialNetworksView();
        else
            hideSocialNetworksLayout();

        setBandDescription();

        mMeetBandTextView.setText("Conoce a "+mBand.getName());

        return rootView;
    }

    private void hideSocialNetworksLayout() {
        mSocialNetworksLayout.setVisibility(View.GONE);
    }

    /**
     * Looks the toolbar up in the activity's view tree; when the host has no toolbar_layout, the
     * title is left unchanged.
     */
    private void initializeToolbar() {
        // Show the band name as the title of the hosting activity's toolbar.
        CollapsingToolbarLayout appBarLayout = (CollapsingToolbarLayout) getActivity().findViewById(R.id.toolbar_layout);
        if (appBarLayout != null) {
            appBarLayout.setTitle(mBand.getName());
        }

    }

    /**
     * Rows are stacked vertically and spaced 10 dp apart by the decoration. Fixed size tells the
     * RecyclerView that adapter changes do not change its own size.
     */
    private void populateSocialNetworksView() {
        mSocialNetworksRecyclerView.setHasFixedSize(true);
        mSocialNetworksRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSocialNetworksRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(ScaleUtil.getPxFromDp(10, getContext())));
        // The activity, not the fragment, is given to the adapter as its context.
        mSocialNetworksRecyclerView.setAdapter(new SocialNetworksAdapter(getActivity(), mBand.getSocialNetworks()));

    }

    private void setBandDescription() {
        if (mBand != null) {
            mBandDescription.setText(mBand.getDescription());
        }
    }
}
