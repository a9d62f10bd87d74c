/*
 * Shows a list of frequently asked questions fetched from the API. onCreate binds the views,
 * creates the progress dialog and starts the request. The callback either fills the RecyclerView
 * with an FAQsAdapter, or hides the dialog and offers a retry snackbar whose action repeats the
 * request. The progress dialog is shared by every step, so it must exist before getFaqsAsync runs,
 * and onDestroy dismisses it if it is still visible.
 */
package io.belladex.beerinba.faqs;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import io.fabric.sdk.android.Fabric;
import io.belladex.beerinba.R;
import io.belladex.beerinba.core.BibaAPI;
import io.belladex.beerinba.model.FrequentQuestion;
import io.belladex.beerinba.services.BibaApiException;
import io.belladex.beerinba.services.BibaCallback;

import java.util.List;

public class FAQsActivity extends AppCompatActivity {
    @Bind(R.id.faqs)
    RecyclerView mFAQs;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_faqs);
        ButterKnife.bind(this);

        mProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);

        getFaqsAsync();
        trackScreen();
    }

    private void getFaqsAsync() {
        // The dialog stays up until one of the two callbacks hides it.
        showProgress(getString(R.string.common_loading));

        new BibaAPI(this)
                .getFAQs()
                .enqueue(new BibaCallback<List<FrequentQuestion>>() {
                    @Override
                    public void success(List<FrequentQuestion> frequentQuestions) {
                        populateRecyclerView(frequentQuestions);
                    }

                    @Override
                    public void failure(BibaApiException apiException) {
                        hideProgress();
                        showRetry();
                    }
                });
    }

    /**
     * A new layout manager and adapter are set on each successful load, so a load after a retry
     * replaces the list instead of adding to it.
     */
    private void populateRecyclerView(List<FrequentQuestion> frequentQuestions) {
        mFAQs.setHasFixedSize(true);
        mFAQs.setLayoutManager(new LinearLayoutManager(this));
        mFAQs.setAdapter(new FAQsAdapter(frequentQuestions));

        hideProgress();
    }

    private void showProgress(String message) {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    private void hideProgress() {
        // Checking isShowing lets this run from any path, including onDestroy after the request
        // has already finished.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void showRetry() {
        // Whenever the API call fails, we show a retry snackbar.
        final Snackbar snackbar = Snackbar.make(mFAQs, "Problema de conexión", Snackbar.LENGTH_INDEFINITE);

        // The snackbar stays until its action is tapped; the action starts a new request, which
        // shows the dialog again, and then dismisses the snackbar.
        snackbar.setAction("REINTENTAR", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getFaqsAsync();
                snackbar.dismiss();
            }
        });

        snackbar.show();
    }

    private void trackScreen() {
        // Any exception from starting Fabric or logging the view is caught and ignored, so
        // tracking cannot stop the screen from opening.
        try {
            // Enabling Crashlytics in case it wasn't already.
            if(!Fabric.isInitialized()) {
                Fabric.with(this, new Crashlytics());
            }

            Answers.getInstance().logContentView(new ContentViewEvent().putContentName("FAQs Screen"));

        } catch (Exception e) {}
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving the activity when it closes
        // mid-request.
        hideProgress();
        super.onDestroy();
    }
}
