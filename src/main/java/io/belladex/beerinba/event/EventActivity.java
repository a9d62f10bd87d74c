package io.belladex.beerinba.event;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.pierfrancescosoffritti.youtubeplayer.AbstractYouTubeListener;
import com.pierfrancescosoffritti.youtubeplayer.YouTubePlayerView;

import io.fabric.sdk.android.Fabric;
import io.belladex.beerinba.R;
import io.belladex.beerinba.core.BibaAPI;
import io.belladex.beerinba.model.EventInfo;
import io.belladex.beerinba.services.BibaApiException;
import io.belladex.beerinba.services.BibaCallback;
import io.belladex.beerinba.tracking.BibaTracker;
import io.belladex.beerinba.util.JsonUtil;
import io.belladex.beerinba.util.SharedPreferencesUtil;

/**
 * Activity showing the event details screen, with a video header and the event information.
 */
public class EventActivity extends AppCompatActivity {

    @Bind(R.id.detail_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.youtube_player_view)
    YouTubePlayerView youTubePlayerView;

    private ProgressDialog mProgressDialog;
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        ButterKnife.bind(this);
        trackScreen();

        // Kept so the anonymous callback in getEventAsync can build a BibaTracker with this
        // activity.
        mContext = this;
        mProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);

        initializeToolbar();

        // The player switches to full screen before initialize, so the header video opens in that
        // mode.
        youTubePlayerView.enterFullScreen();
        youTubePlayerView.initialize(new AbstractYouTubeListener()
        {
            @Override
            public void onReady()
            {
                // The video only loads once the player reports ready; loading earlier would have
                // no player to receive it.
                youTubePlayerView.loadVideo("Q5aOmWxC3eQ", 0);
            }
        }, true);

        // savedInstanceState is non-null when there is fragment state saved from previous configurations of this activity.
        // In this case, there is no need to create the fragment again.
        if (getSupportFragmentManager().findFragmentById(R.id.item_detail_container) == null)
        {
            // Fetches unless the fragment manager restored the detail fragment from saved state,
            // where fetching again would add a second one; a change while loading, or after a
            // failure, restores none, so the new screen loads again.
            getEventAsync();
        }
    }


    private void trackScreen()
    {
        // Fabric is set up here only when nothing else has done it yet, so Answers has a running
        // instance before the screen view is logged.
        if (!Fabric.isInitialized())
        {
            Fabric.with(this, new Crashlytics());
        }
        Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Event details screen"));
    }


    private void getEventAsync()
    {
        String token = SharedPreferencesUtil.getToken(this);
        showProgress(getString(R.string.common_loading));

        // The request runs asynchronously; success and failure come back later, possibly after the
        // activity has saved its state.
        new BibaAPI(this).getEventInfoCall(token).enqueue(new BibaCallback<EventInfo>()
        {
            @Override
            public void success(EventInfo eventInfo)
            {
                hideProgress();
                // A screen closed or turned meanwhile has no fragment manager left to add to.
                if (!getSupportFragmentManager().isDestroyed())
                {
                    startEventDetailFragment(eventInfo);
                }
            }

            @Override
            public void failure(BibaApiException bibaApiException)
            {
                // Each failure is logged with this class and method name before the retry bar
                // appears, so repeated retries log repeated errors.
                new BibaTracker(mContext).trackCaughtError(true, EventActivity.class.getSimpleName(), "getEventAsync", bibaApiException.getError());

                showRetry();
                // The dialog is hidden after the retry bar is queued; either order leaves the
                // dialog closed.
                hideProgress();
            }
        });
    }



    private void showRetry()
    {
        // The bar stays until the user taps the action, because LENGTH_INDEFINITE never times out;
        // it is anchored to the toolbar view.
        final Snackbar snackbar = Snackbar.make(mToolbar, "Problema de conexión", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("REINTENTAR", new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A retry starts a new request and shows the progress dialog again, and each
                // further failure shows a new bar.
                getEventAsync();
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }


    private void startEventDetailFragment(EventInfo eventInfo)
    {
        Bundle arguments = new Bundle();
        // The event passes to the fragment as a JSON string under the key "eventInfo", the key
        // EventDetailFragment reads in onCreate.
        arguments.putString("eventInfo", JsonUtil.getInstance().toJson(eventInfo));

        EventDetailFragment fragment = new EventDetailFragment();
        fragment.setArguments(arguments);
        // commitAllowingStateLoss lets the add go through even when the callback arrives after
        // onSaveInstanceState, where commit would throw; the cost is that the fragment may be
        // missing after a restore.
        getSupportFragmentManager().beginTransaction().add(R.id.item_detail_container, fragment).commitAllowingStateLoss();
    }


    private void initializeToolbar()
    {
        setSupportActionBar(mToolbar);

        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The collapsing layout swaps between these two title styles as the header scrolls.
        mCollapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.TextAppearance_MyApp_Title_Collapsed);
        mCollapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.TextAppearance_MyApp_Title_Expanded);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // This ID represents the Home or Up button, which goes back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause()
    {
        // The video stops whenever the activity leaves the foreground.
        youTubePlayerView.pauseVideo();
        super.onPause();
    }


    @Override
    public void onDestroy()
    {
        // The player is released before the base teardown so it no longer holds playback resources
        // once the activity is gone, and a dialog left by a running request is closed.
        youTubePlayerView.release();
        hideProgress();
        super.onDestroy();
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }


    private void showProgress(String message)
    {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }


    private void hideProgress()
    {
        // dismiss runs only when the dialog is showing, so a second call to hideProgress does
        // nothing.
        if (mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
    }
}
