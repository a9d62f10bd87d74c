/*
 * Screen that loads the foodtruck list from the API using the stored user token and shows it in a
 * recycler view. onCreate binds views, builds the progress dialog, sets up the toolbar, starts the
 * request and logs a content view, in that order; the dialog has to exist before the request shows
 * it. A successful response stores the list and attaches a new adapter. A failure is reported to
 * the tracker, and a snackbar that stays until dismissed offers a retry that repeats the whole
 * request. The progress dialog is shown for each request and dismissed on the response or when the
 * activity is destroyed.
 */
package io.belladex.beerinba.foodtrucks;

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
import io.belladex.beerinba.model.Foodtruck;
import io.belladex.beerinba.services.BibaApiException;
import io.belladex.beerinba.services.BibaCallback;
import io.belladex.beerinba.tracking.BibaTracker;
import io.belladex.beerinba.util.SharedPreferencesUtil;

import java.util.List;

/**
 * An activity showing the list of foodtrucks. Touching an item opens
 * a {@link FoodtruckDetailActivity} with its details.
 */
public class FoodtrucksListActivity extends AppCompatActivity {

    private boolean mTwoPane;
    @Bind(R.id.foodtruck_list) RecyclerView mFoodtrucksRecyclerView;

    private Context mContext;
    private List<Foodtruck> mFoodtrucks;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodtruck_list);
        ButterKnife.bind(this);

        mContext = this;
        mProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);

        initializeToolbar();
        getFoodtrucksAsync();
        trackScreen();
    }

    private void initializeToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void getFoodtrucksAsync() {
        String userToken = SharedPreferencesUtil.getToken(this);
        showProgress(getString(R.string.common_loading));
        // No adapter is set until the callback runs, so the list stays empty while the request is
        // pending.
        new BibaAPI(this).getFoodtrucks(userToken).enqueue(new BibaCallback<List<Foodtruck>>() {
            @Override
            public void success(List<Foodtruck> foodtrucks) {
                mFoodtrucks = foodtrucks;
                // Each success attaches a fresh adapter over the newly received list.
                initializeFoodtrucksRecyclerView();
                hideProgress();
            }

            @Override
            public void failure(BibaApiException apiException) {
                BibaTracker tracker = new BibaTracker(mContext);
                // The error is tagged with this class's simple name and the method name.
                tracker.trackCaughtError(true, FoodtrucksListActivity.class.getSimpleName(), "getFoodtrucksAsync", apiException.getError());
                hideProgress();
                showRetry();
            }
        });
    }

    private void initializeFoodtrucksRecyclerView() {
        // Java assertions are normally disabled on Android, so this check usually does not run.
        // The success callback, which is the only caller, always sets the list first.
        assert mFoodtrucks != null;
        setupRecyclerView(mFoodtrucksRecyclerView);
    }

    private void setupRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setAdapter(new FoodtrucksAdapter(this, mFoodtrucks));
    }

    private void showRetry() {
        final Snackbar snackbar = Snackbar.make(mFoodtrucksRecyclerView, "Problema de conexión", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("REINTENTAR", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each retry shows the progress dialog again, and another failure shows a new
                // snackbar.
                getFoodtrucksAsync();
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow, enabled in initializeToolbar, acts like back.
        if (id == android.R.id.home) {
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
        // The check lets hideProgress run when nothing is showing, as in onDestroy after a
        // response has already hidden the dialog.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void trackScreen() {
        // Fabric is started here if nothing else has started it, before Answers is used.
        if (!Fabric.isInitialized()) {
            Fabric.with(this, new Crashlytics());
        }

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("In foodtrucks list screen"));
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before destruction so it does not outlive the activity's window.
        hideProgress();
        super.onDestroy();
    }
}
