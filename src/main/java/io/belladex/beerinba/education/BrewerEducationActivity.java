/*
 * Fetches the brewer education talks with the stored token and lists them. onCreate finds the
 * views, starts the request and logs the screen view. On success the talks go into the list. On
 * failure the error is reported and a snackbar lets the user send the request again. The one
 * progress dialog shows for each attempt and is closed again in both outcomes.
 */
package io.belladex.beerinba.education;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import io.fabric.sdk.android.Fabric;
import io.belladex.beerinba.R;
import io.belladex.beerinba.core.BibaAPI;
import io.belladex.beerinba.model.BrewerConference;
import io.belladex.beerinba.services.BibaApiException;
import io.belladex.beerinba.services.BibaCallback;
import io.belladex.beerinba.tracking.BibaTracker;
import io.belladex.beerinba.util.SharedPreferencesUtil;

import java.util.List;

/**
 * Lists the brewer education talks, with a progress dialog while loading and a retry snackbar on
 * failure.
 */
public class BrewerEducationActivity extends AppCompatActivity {

    private RecyclerView mConferences;
    private ProgressDialog mProgressDialog;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brewer_education);
        // Kept so the anonymous callbacks can reach the activity as a Context, since "this" inside
        // them is the callback.
        mContext = this;
        mConferences = (RecyclerView) findViewById(R.id.conferences);
        // Created once and reused for every attempt, so hideProgress and onDestroy can always
        // reach it.
        mProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        initializeToolbar();
        // The list must already be found here, because success fills it and the retry snackbar is
        // attached to it.
        getConferencesAsync();
        trackScreen();
    }

    private void initializeToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void getConferencesAsync() {
        showProgress(getString(R.string.common_loading));
        new BibaAPI(this).getBrewerConferences(SharedPreferencesUtil.getToken(this)).enqueue(new BibaCallback<List<BrewerConference>>() {
            @Override
            public void success(List<BrewerConference> conferences) {
                mConferences.setAdapter(new BrewerConferencesAdapter(conferences));
                hideProgress();
            }

            @Override
            public void failure(BibaApiException apiException) {
                // Reports the error code from the failure; a failure that never reached the server
                // may have no code.
                new BibaTracker(mContext).trackCaughtError(true, BrewerEducationActivity.class.getSimpleName(), "getConferencesAsync", apiException.getError());
                hideProgress();
                showRetry();
            }
        });
    }

    private void showRetry() {
        // Indefinite, so the message stays until the user taps the action.
        final Snackbar snackbar = Snackbar.make(mConferences, "Problema de conexión", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("REINTENTAR", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the progress again and sends a fresh request; a new failure brings a new
                // snackbar.
                getConferencesAsync();
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showProgress(String message) {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    private void hideProgress() {
        // Checking first makes a second call harmless, for example in onDestroy after the request
        // has already finished.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // A request may still be running, so its dialog is closed before the window goes away.
        hideProgress();
        super.onDestroy();
    }

    private void trackScreen() {
        // Starts Crashlytics only if the app has not done so, so that Answers can log the screen
        // view.
        if (!Fabric.isInitialized()) {
            Fabric.with(this, new Crashlytics());
        }
        Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Brewer education screen"));
    }
}
