/*
 * Builds a brewery screen from a Store carried as JSON in the intent. The header gallery is built
 * only when the store has images. One mark per image lights up for the page showing, and a tap
 * opens the full gallery at that image. The beer list reports each rating through RatingCallback
 * to rateBeer. rateBeer posts it and offers a retry snackbar if it fails.
 */
package io.belladex.beerinba.stores;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;
import io.belladex.beerinba.R;
import io.belladex.beerinba.core.BibaAPI;
import io.belladex.beerinba.gallery.SlideGalleryActivity;
import io.belladex.beerinba.model.Beer;
import io.belladex.beerinba.model.RankingRequest;
import io.belladex.beerinba.model.Store;
import io.belladex.beerinba.services.BibaApiException;
import io.belladex.beerinba.services.BibaCallback;
import io.belladex.beerinba.services.dto.RatingIntent;
import io.belladex.beerinba.tracking.BibaTracker;
import io.belladex.beerinba.util.JsonUtil;
import io.belladex.beerinba.util.ScaleUtil;
import io.belladex.beerinba.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A brewery with its images and beers. Opened from the breweries list with the "store" extra, or
 * from the rating notification with the "rankingRequest" extra: while that request is not ranked
 * the user rates up to its quantity of beers, and each rating goes to the server.
 */
public class StoreDetailActivity extends AppCompatActivity {

    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private ViewPager mGallery;
    private ViewGroup mGalleryReference;
    private List<ImageView> mImageViewsMarks;
    private ImageView mCurrentSelectedMark;
    private Drawable mSelected;
    private Drawable mUnselected;

    private Context mContext;
    private Store mStore;
    private RankingRequest mRankingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        // Used inside the request callback, where "this" is the callback.
        mContext = this;

        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        mGallery = (ViewPager) findViewById(R.id.gallery_item);
        mGalleryReference = (ViewGroup) findViewById(R.id.galleryReference);
        initializeToolbar();

        // When both extras are present the ranking request wins, and the store is the brewery
        // inside it.
        if (getIntent().hasExtra("rankingRequest")) {
            mRankingRequest = JsonUtil.getInstance().fromJson(getIntent().getStringExtra("rankingRequest"), RankingRequest.class);
            mStore = mRankingRequest.getBrewery();
        } else {
            mStore = JsonUtil.getInstance().fromJson(getIntent().getStringExtra("store"), Store.class);
        }
        // Must come after the store and request are read, since the logged event uses both.
        trackScreen();

        mCollapsingToolbarLayout.setTitle(mStore.getName());
        // The header title styles change only when a gallery fills the header.
        if (mStore.hasImages()) {
            mCollapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.TextAppearance_MyApp_Title_Collapsed);
            mCollapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.TextAppearance_MyApp_Title_Expanded);
            initializeGallery();
        }
        initializeProducts();
    }

    private void initializeToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.detail_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initializeProducts() {
        // A request already ranked shows the plain list, the same as opening from the breweries
        // list.
        boolean rankingMode = mRankingRequest != null && !mRankingRequest.isRanked();
        RecyclerView products = (RecyclerView) findViewById(R.id.beers);
        products.setLayoutManager(new LinearLayoutManager(this));
        // The request's quantity is how many beers may be rated; for a request of 3, up to three
        // ratings. Outside ranking mode 0 is passed.
        products.setAdapter(new StoreProductsAdapter(this, mStore.getBeers(), rankingMode,
                rankingMode ? mRankingRequest.getQuantity() : 0,
                new RatingCallback() {
                    @Override
                    public void onRated(Beer beer, Float rating) {
                        rateBeer(beer, rating);
                    }
                }));
    }

    private void rateBeer(final Beer beer, final Float rating) {
        // Each rating carries the user's email, the brewery's id and name, the beer's id and name,
        // and the score.
        RatingIntent ratingIntent = new RatingIntent(SharedPreferencesUtil.getUserEmail(this),
                mStore.getId(), mStore.getName(), beer.getId(), beer.getName(), rating);
        // The response has no body, so success has nothing to do.
        new BibaAPI(this).createBeerRating(ratingIntent).enqueue(new BibaCallback<Void>() {
            @Override
            public void success(Void nothing) {
            }

            @Override
            public void failure(BibaApiException apiException) {
                new BibaTracker(mContext).trackCaughtError(true, StoreDetailActivity.class.getSimpleName(), "rateBeer", apiException.getError());
                // Anchored to the gallery view, which is found in onCreate even when the store has
                // no images.
                final Snackbar snackbar = Snackbar.make(mGallery, "Problema de conexión", Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("REINTENTAR", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the same beer and score again as a new request.
                        rateBeer(beer, rating);
                        snackbar.dismiss();
                    }
                });
                snackbar.show();
            }
        });
    }

    /**
     * A tap on an image opens the full gallery at the image showing; with more than one image a
     * row of marks follows the page.
     */
    private void initializeGallery() {
        mGallery.setAdapter(new SmallImageGalleryAdapter(this, mStore.getImages(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
            }
        }));
        // With fewer than two images no marks are made and no page listener is added.
        // mImageViewsMarks stays null, and setGalleryMark is never called.
        if (mStore.getImages().size() < 2) {
            return;
        }

        mUnselected = ContextCompat.getDrawable(this, R.drawable.gallery_image_unselected);
        mSelected = ContextCompat.getDrawable(this, R.drawable.gallery_image_selected);
        // Marks are 10dp squares with 2dp side margins and a 1dp top margin; at a density of 2.0
        // that is 20 by 20 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScaleUtil.getPxFromDp(10, this), ScaleUtil.getPxFromDp(10, this));
        params.setMargins(ScaleUtil.getPxFromDp(2, this), ScaleUtil.getPxFromDp(1, this), ScaleUtil.getPxFromDp(2, this), 0);
        mImageViewsMarks = new ArrayList<>();
        // One mark per image, in image order, so page n and mark n match.
        for (int i = 0; i < mStore.getImages().size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageDrawable(mUnselected);
            imageView.setLayoutParams(params);
            mGalleryReference.addView(imageView);
            mImageViewsMarks.add(imageView);
        }
        // The pager opens on its first page, so the first mark starts lit.
        setGalleryMark(0);

        mGallery.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setGalleryMark(position);
            }
        });
    }

    private void setGalleryMark(int position) {
        if (mCurrentSelectedMark != null) {
            // Dims the mark lit before; on the first call there is none.
            mCurrentSelectedMark.setImageDrawable(mUnselected);
        }
        mCurrentSelectedMark = mImageViewsMarks.get(position);
        mCurrentSelectedMark.setImageDrawable(mSelected);
    }

    private void openGallery() {
        Intent intent = new Intent(this, SlideGalleryActivity.class);
        // The URLs go as a JSON array, and the current page lets the full gallery open at the same
        // image.
        intent.putExtra("image_urls", new Gson().toJson(mStore.getImages()));
        intent.putExtra("currentPosition", mGallery.getCurrentItem());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void trackScreen() {
        if (!Fabric.isInitialized()) {
            Fabric.with(this, new Crashlytics());
        }
        // Any ranking request, ranked or not, logs as the ranking screen; the brewery name is the
        // content id.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(mRankingRequest == null ? "Brewery details screen" : "Brewery ranking screen")
                .putContentId(mStore.getName()));
    }
}
