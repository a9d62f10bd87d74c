/*
 * Shows the list of stores fetched from the API. onCreate sets up the screen view tracking, the
 * shared progress dialog, the toolbar and the RecyclerView, and only then starts the request,
 * because the request uses all of them. The request uses the saved user token: on success it
 * installs a new StoresAdapter, and on failure it records the error and offers an indefinite retry
 * snackbar that runs the same request again.
 */
package io.belladex.beerinba.stores;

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

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import io.fabric.sdk.android.Fabric;
import io.belladex.beerinba.R;
import io.belladex.beerinba.core.BibaAPI;
import io.belladex.beerinba.model.Store;
import io.belladex.beerinba.services.BibaApiException;
import io.belladex.beerinba.services.BibaCallback;
import io.belladex.beerinba.tracking.BibaTracker;
import io.belladex.beerinba.util.SharedPreferencesUtil;

import java.util.List;

public class StoresListActivity extends AppCompatActivity {
    private boolean mTwoPane;
    private RecyclerView mStoresRecyclerView;
    /**
     * Kept for the request callback, where this refers to the anonymous callback and not to the
     * activity.
     */
    private Context mContext;
    private List<Store> mStores;
    /**
     * Created once in onCreate and reused by every request, including each retry.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        ButterKnife.bind(this);
        mContext = this;
        trackScreen();
        mProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        initializeToolbar();
        initializeStoresRecyclerView();
        setTwoPane();
        // Runs last, since showProgress needs mProgressDialog and the callbacks need
        // mStoresRecyclerView.
        getStoresAsync();
    }

    private void getStoresAsync() {
        showProgress(getString(R.string.common_loading));
        String userToken = SharedPreferencesUtil.getToken(this);
        BibaAPI bibaAPI = new BibaAPI(this);
        // enqueue returns at once; success or failure runs later, and each of them closes the
        // progress dialog.
        bibaAPI.getStoresCall(userToken).enqueue(new BibaCallback<List<Store>>() {
            @Override
            public void success(List<Store> stores) {
                // Each successful load replaces the list and sets a new adapter, so a retry does
                // not stack onto old data.
                mStores = stores;
                showStores(mStores);
                hideProgress();
            }

            @Override
            public void failure(BibaApiException apiException) {
                // The error is recorded with this class's simple name and the method name so it
                // can be traced back to this request.
                new BibaTracker(mContext).trackCaughtError(true,
                        StoresListActivity.class.getSimpleName(),
                        "getStoresAsync",
                        apiException.getError());
                hideProgress();
                showRetry();
            }
        });
    }

    private void showRetry() {
        // Stays until the action is tapped, anchored on the list view.
        final Snackbar snackbar = Snackbar.make(mStoresRecyclerView, "Problema de conexión", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("REINTENTAR", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new request, which shows the progress dialog again, and then closes
                // this snackbar.
                getStoresAsync();
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    private void initializeStoresRecyclerView() {
        mStoresRecyclerView = (RecyclerView)findViewById(R.id.item_list);
    }

    private void showStores(@NonNull List<Store> storesList) {
         // mTwoPane is always false here, so the adapter is always told the screen has a single
         // pane.
         mStoresRecyclerView.setAdapter(new StoresAdapter(this, mTwoPane, storesList));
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

    private void setTwoPane() {
        // Two-pane layout is not handled; mTwoPane stays false.
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    private void showProgress(String message) {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }
    private void hideProgress() {
        // Guarded, so it can be called when the dialog is already closed, as in onDestroy after a
        // request has finished.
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
        // Crashlytics is set up through Fabric only if Fabric has not been initialised yet, before
        // Answers logs the content view.
        if (!Fabric.isInitialized()) {
            Fabric.with(this, new Crashlytics());
        }
        Answers.getInstance().logContentView(
                new ContentViewEvent().putContentName("Seeing breweries list"));
    }
}
