/*
 * Shows one event that arrives as a JSON string under the "eventInfo" argument and is parsed in
 * onCreate. onCreateView binds the views and writes the date, place, name and up to seven
 * information lines into them, each starting a staggered slide-in animation. The gallery button
 * opens the slide gallery activity, passing the event's image list as JSON under "image_urls".
 * onCreate has to parse before onCreateView calls initializeInfo, which reads mEventInfo without a
 * null check.
 */
package io.belladex.beerinba.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import io.belladex.beerinba.R;
import io.belladex.beerinba.gallery.SlideGalleryActivity;
import io.belladex.beerinba.model.EventInfo;
import io.belladex.beerinba.util.JsonUtil;

/**
 * Fragment showing the event's information with animated appearance.
 */
public class EventDetailFragment extends Fragment {

    @Bind(R.id.when) TextView mEventWhen;
    @Bind(R.id.where) TextView mEventWhere;
    @Bind(R.id.what) TextView mEventWhat;
    @Bind(R.id.showGalleryButton) TextView mShowGalleryButton;

    // Dynamic information
    @Bind(R.id.info1) TextView mEventInfo1;
    @Bind(R.id.info2) TextView mEventInfo2;
    @Bind(R.id.info3) TextView mEventInfo3;
    @Bind(R.id.info4) TextView mEventInfo4;
    @Bind(R.id.info5) TextView mEventInfo5;
    @Bind(R.id.info6) TextView mEventInfo6;
    @Bind(R.id.info7) TextView mEventInfo7;

    /**
     * Stays null unless onCreate finds the "eventInfo" argument, yet initializeInfo and
     * startEventGallery dereference it.
     */
    private EventInfo mEventInfo;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the fragment.
     */
    public EventDetailFragment(){}


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is used without a null check, so the fragment has to be created with a
        // Bundle set through setArguments, as EventActivity does.
        if (this.getArguments().containsKey("eventInfo"))
        {
            mEventInfo = JsonUtil.getInstance().fromJson(this.getArguments().getString("eventInfo"), EventInfo.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.event_detail, container, false);

        // Binding has to come before initializeInfo, which writes into the bound fields.
        ButterKnife.bind(this, rootView);
        initializeInfo();

        // Preparing the event gallery
        mShowGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startEventGallery();
            }
        });

        return rootView;
    }


    private void initializeInfo()
    {
        // Showing the event's information
        final int delayFactor = 500;
        // WHEN
        mEventWhen.setText(mEventInfo.getDate());
        animateAppearance(mEventWhen, delayFactor);
        // WHERE
        mEventWhere.setText(mEventInfo.getPlace());
        animateAppearance(mEventWhere, delayFactor * 2);
        // WHAT
        mEventWhat.setText(mEventInfo.getName());
        animateAppearance(mEventWhat, delayFactor * 3);

        // A row is shown, animated and filled only when the list has that many entries. Entries
        // after the seventh are not shown.
        if (mEventInfo.getInformation().size() > 0)
        {
            animateAppearance(mEventInfo1, delayFactor * 6);
            mEventInfo1.setText(mEventInfo.getInformation().get(0));
        }

        if (mEventInfo.getInformation().size() > 1)
        {
            animateAppearance(mEventInfo2, delayFactor * 8);
            mEventInfo2.setText(mEventInfo.getInformation().get(1));
        }

        if (mEventInfo.getInformation().size() > 2)
        {
            animateAppearance(mEventInfo3, delayFactor * 10);
            mEventInfo3.setText(mEventInfo.getInformation().get(2));
        }

        if (mEventInfo.getInformation().size() > 3)
        {
            animateAppearance(mEventInfo4, delayFactor * 12);
            mEventInfo4.setText(mEventInfo.getInformation().get(3));
        }

        if (mEventInfo.getInformation().size() > 4)
        {
            animateAppearance(mEventInfo5, delayFactor * 14);
            mEventInfo5.setText(mEventInfo.getInformation().get(4));
        }

        if (mEventInfo.getInformation().size() > 5)
        {
            animateAppearance(mEventInfo6, delayFactor * 16);
            mEventInfo6.setText(mEventInfo.getInformation().get(5));
        }

        if (mEventInfo.getInformation().size() > 6)
        {
            animateAppearance(mEventInfo7, delayFactor * 18);
            mEventInfo7.setText(mEventInfo.getInformation().get(6));
        }

        // Gallery button
        animateAppearance(mShowGalleryButton, delayFactor * (6 + (mEventInfo.getInformation().size() * 2)));
    }


    private void animateAppearance(View view, long offset)
    {
        // The view is made visible at once, and the start offset only delays when the loaded
        // animation begins.
        view.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom_fade);
        animation.setStartOffset(offset);
        view.startAnimation(animation);
    }


    private void startEventGallery()
    {
        Intent gallery = new Intent(getActivity(), SlideGalleryActivity.class);

        // The image list is sent as a single JSON string extra rather than as a list extra.
        gallery.putExtra("image_urls", new Gson().toJson(mEventInfo.getImages()));

        getActivity().startActivity(gallery);
    }
}
