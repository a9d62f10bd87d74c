/*
 * Loads the list of bands and shows it. onCreate sets up the toolbar, shows an indeterminate
 * loading dialog and requests the bands through BibaAPI with the token stored in shared
 * preferences. On success the list goes to a BandsAdapter on the bound RecyclerView. On failure
 * the error is tracked, the dialog is closed and an indefinite snackbar offers a retry that
 * repeats the same request. Opening the screen is logged as a content-view event.
 */
package io.belladex.beerinba.bands;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import io.fabric.sdk.android.Fabric;
import io.belladex.beerinba.R;
import io.belladex.beerinba.core.BibaAPI;
import io.belladex.beerinba.model.Band;
import io.belladex.beerinba.services.BibaApiException;
import io.belladex.beerinba.services.BibaCallback;
import io.belladex.beerinba.tracking.BibaTracker;
import io.belladex.beerinba.util.SharedPreferencesUtil;

import java.util.List;

/**
 * An activity loading and presenting the list of bands. Touching a band
 * leads to a {@link BandDetailActivity} with its details.
 */
public class BandsListActivity extends AppCompatActivity {

    /**
     * Activity reference for use inside the callback, where this refers to the callback object.
     */
    private Context mContext;

    @Bind(R.id.bands_list)
    RecyclerView bandsList;

    private List<Band>                 mBands;
    /**
     * Created once in onCreate and reused for every request, including retries.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bands_list);
        ButterKnife.bind(this);

        mContext = this;

        mProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);

        initializeToolbar();

        getBandsAsync();

        trackScreen();
    }

    /**
     * Each call shows the dialog and enqueues a new request. The callback either fills the list or
     * offers a retry, and closes the dialog in both cases.
     */
    private void getBandsAsync() {
        String userToken = SharedPreferencesUtil.getToken(this);
        showProgress(getString(R.string.common_loading));
        BibaAPI api = new BibaAPI(this);
        api.getBandsCall(userToken).enqueue(new BibaCallback<List<Band>>() {
            @Override
            public void success(List<Band> bands) {
                // Replaces any earlier list; setupRecyclerView then builds a fresh adapter over
                // it.
                mBands = bands;
                initializeBandsRecyclerView();
                hideProgress();
            }

            @Override
            public void failure(final BibaApiException apiException) {
                // ===========================================================
                // Track caught error
                // ===========================================================
                BibaTracker tracker = new BibaTracker(mContext);
                // The API error is recorded with this class and method name before the screen
                // reacts.
                tracker.trackCaughtError(true, BandsListActivity.class.getSimpleName(), "getBandsAsync", apiException.getError());

                hideProgress();
                showRetry();
            }

        });
    }

    /**
     * The indefinite length keeps the snackbar up until the user acts; its action starts a new
     * request and dismisses the snackbar.
     */
    private void showRetry() {
        final Snackbar snackbar =
                Snackbar.make(bandsList, "Problema de conexión", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("REINTENTAR", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBandsAsync();
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    /**
     * The toolbar is looked up directly rather than bound, and it takes the activity's title.
     */
    private void initializeToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initializeBandsRecyclerView() {
        assert bandsList != null;
        setupRecyclerView(bandsList);
    }

    /**
     * Every call makes a new adapter over the current mBands, so the view always reflects the
     * latest response.
     */
    private void setupRecyclerView(@NonNull RecyclerView recyclerView) {
        BandsAdapter bandsAdapter = new BandsAdapter(this, mBands);
        recyclerView.setAdapter(bandsAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Respond to the action bar's Up/Home button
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

    /**
     * The isShowing check lets both the callback and onDestroy call this without closing a dialog
     * that is not shown.
     */
    private void hideProgress() {
        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        // A request may still be running, so its dialog is closed before the window goes away.
        hideProgress();
        super.onDestroy();
    }

    /**
     * Starts Fabric with Crashlytics when it is not yet initialized, then logs the view of the
     * list screen without a content id.
     */
    private void trackScreen(){
        if (!Fabric.isInitialized()) {
            Fabric.with(this, new Crashlytics());
        }
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("In bands list screen"));
    }

}
