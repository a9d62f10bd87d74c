/*
 * Shows one foodtruck's details. It reads the foodtruck as JSON from the intent extra "foodtruck",
 * styles the collapsing toolbar, fills an image pager with a row of marks for the current image,
 * and adds FoodtruckDetailFragment with the same JSON to list the menus. On the first visit, as
 * recorded through SharedPreferencesUtil, the mrBiba view talks through two tips until its end
 * view is tapped. Tapping an image opens SlideGalleryActivity at the current position. onResume
 * rebuilds the gallery each time, using mImagePosition and mImageViewsMarks to keep the pager and
 * its marks in step.
 */
package io.belladex.beerinba.foodtrucks;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;
import io.belladex.beerinba.R;
import io.belladex.beerinba.gallery.SlideGalleryActivity;
import io.belladex.beerinba.model.Foodtruck;
import io.belladex.beerinba.model.MrBiba;
import io.belladex.beerinba.stores.SmallImageGalleryAdapter;
import io.belladex.beerinba.util.JsonUtil;
import io.belladex.beerinba.util.ScaleUtil;
import io.belladex.beerinba.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class FoodtruckDetailActivity extends AppCompatActivity {
    @Bind(R.id.toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @Bind(R.id.detail_toolbar)
    Toolbar mToolbar;

    @Bind(R.id.gallery_item)
    ViewPager gallery;

    @Bind(R.id.galleryReference)
    ViewGroup galleryReference;

    @Bind(R.id.mrBiba)
    View mMrBibaView;

    @Bind(R.id.mrBibaEnd)
    TextView mMrBibaEnd;

    @Bind(R.id.mrbibaMessage)
    TextView mMrBibaMessage;

    private Drawable mSelected;
    private Drawable mUnselected;
    private ImageView mCurrentSelectedMark;
    private Foodtruck mFoodtruck;
    private List<ImageView> mImageViewsMarks;
    private Integer mImagePosition;
    private boolean mIsFirstTimeUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodtruck_detail);
        ButterKnife.bind(this);

        initializeToolbar();

        // Read before configureFTU saves the usage, so it stays true for this whole visit, and the
        // next launch of this screen sees wasUsed as true.
        mIsFirstTimeUse = !SharedPreferencesUtil.wasUsed(this, FoodtruckDetailActivity.class.getSimpleName());

        // Parsed before the restore check so that trackScreen, which reads the name, and onResume
        // both have it on every path.
        mFoodtruck = JsonUtil.getInstance().fromJson(getIntent().getStringExtra("foodtruck"), Foodtruck.class);

        trackScreen();

        // On recreation the fragment manager restores the fragment that was already added, so it
        // is not added again and the tips are not restarted. onResume still rebuilds the gallery.
        if (savedInstanceState != null) {
            return;
        }

        // Only foodtrucks with images get the custom collapsed and expanded title styles.
        if (mFoodtruck.hasImages()) {
            mCollapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.TextAppearance_MyApp_Title_Collapsed);
            mCollapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.TextAppearance_MyApp_Title_Expanded);
        }

        initializeGallery(mFoodtruck);

        Bundle arguments = new Bundle();
        // The fragment receives the raw JSON string, not the parsed object, and parses it again
        // itself.
        arguments.putString(FoodtruckDetailFragment.ARG_FOODTRUCK, getIntent().getStringExtra("foodtruck"));

        FoodtruckDetailFragment fragment = new FoodtruckDetailFragment();
        fragment.setArguments(arguments);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.foodtruck_detail_container, fragment)
                .commit();

        configureFTU();
    }

    private void configureFTU() {
        if (mIsFirstTimeUse) {
            mMrBibaView.setVisibility(View.VISIBLE);

            List<String> ftu = new ArrayList<>();

            ftu.add("¡Mirá el menú y elegí con qué vas a acompañar tu cerveza!");
            ftu.add("Puedes sumar el precio de un producto a tu saldo a comprar, y tocar en el carrito para abrir la sección de compras.");

            // MrBiba writes the two tips into mMrBibaMessage and keeps going until stopTalking is
            // called from the end view's click.
            final MrBiba mrBiba = new MrBiba(this, ftu, mMrBibaMessage);
            mrBiba.startTalking();

            mMrBibaEnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mrBiba.stopTalking();
                    mMrBibaView.setVisibility(View.GONE);
                }
            });

            // Saved as soon as the tips start, so leaving without tapping the end view still marks
            // the screen as used.
            SharedPreferencesUtil.saveUsage(this, FoodtruckDetailActivity.class.getSimpleName());
        }
    }

    private void initializeGallery(Foodtruck foodtruck) {
        // Null only on the first call; later calls from onResume keep the last selected page, for
        // example page 2 after the user swiped there and came back from the full gallery.
        if (mImagePosition == null) {
            mImagePosition = 0;
        }

        // A fresh adapter is set on every call, so the stored position is reapplied at the end
        // when it is not 0.
        gallery.setAdapter(new SmallImageGalleryAdapter(this, foodtruck.getImageUrls(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                trackGalleryOpened();
            }
        }));

        gallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Kept in the field so that openGallery and the next initializeGallery call start
                // from the page being viewed.
                mImagePosition = pos;
                setGalleryMark(mImagePosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Setting marks
        if (foodtruck.hasImages() && (mImageViewsMarks == null || mImageViewsMarks.size() != foodtruck.getImageUrls().size())) {
            // Marks are built only for two or more images, and only when no list of matching size
            // exists yet. The size check stops repeated calls from onResume from adding a second
            // row of marks to galleryReference. A single image gets no marks.
            if (foodtruck.getImageUrls().size() > 1) {
                setGalleryReferences(foodtruck.getImageUrls().size());
            }
        }

        // Position 0 is skipped because the pager already shows the first page; returning from
        // page 3 calls navigateToPosition(3).
        if (mImagePosition != 0) {
            navigateToPosition(mImagePosition);
        }
    }

    private void setGalleryReferences(int size) {
        // Both drawables are loaded once and shared by every mark; setGalleryMark switches each
        // mark between them.
        mUnselected = ContextCompat.getDrawable(this, R.drawable.gallery_image_unselected);
        mSelected = ContextCompat.getDrawable(this, R.drawable.gallery_image_selected);

        // Each mark is 10 dp square, with 2 dp side margins and a 1 dp top margin, converted to
        // pixels for the screen's density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScaleUtil.getPxFromDp(10, this),
                ScaleUtil.getPxFromDp(10, this)
        );

        params.setMargins(
                ScaleUtil.getPxFromDp(2, this),
                ScaleUtil.getPxFromDp(1, this),
                ScaleUtil.getPxFromDp(2, this),
                0
        );

        // Marks are added in page order, so list index equals page index, which setGalleryMark
        // relies on.
        mImageViewsMarks = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageDrawable(mUnselected);
            imageView.setLayoutParams(params);

            galleryReference.addView(imageView);

            mImageViewsMarks.add(imageView);
        }

        // The first mark starts selected, matching the pager's first page.
        setGalleryMark(0);
    }

    private void setGalleryMark(int position) {
        if (mFoodtruck.hasImages()) {
            // Only the previously selected mark is reset; moving from page 1 to page 2 unselects
            // mark 1 and selects mark 2.
            if (mCurrentSelectedMark != null) mCurrentSelectedMark.setImageDrawable(mUnselected);
            mImageViewsMarks.get(position).setImageDrawable(mSelected);
            mCurrentSelectedMark = mImageViewsMarks.get(position);
        }
    }

    public void navigateToPosition(int position) {
        // The animated jump changes the current item, which fires onPageSelected and so moves the
        // selected mark.
        gallery.setCurrentItem(position, true);
    }

    private void initializeToolbar() {
        // The layout's toolbar becomes the action bar so its home button can act as up.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button instead of opening a parent activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreate, so on a first launch the gallery is set up twice; the
        // size check in initializeGallery keeps the marks from being duplicated.
        initializeGallery(mFoodtruck);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void openGallery() {
        Intent intent = new Intent(this, SlideGalleryActivity.class);
        // The URL list travels as a JSON string, together with the current page, so the full
        // gallery opens on the image that was tapped.
        intent.putExtra("image_urls", new Gson().toJson(mFoodtruck.getImageUrls()));
        intent.putExtra("currentPosition", mImagePosition);
        startActivity(intent);
    }

    private void trackScreen() {
        // Fabric is started on demand so the Answers call below has an initialized instance.
        if(!Fabric.isInitialized()) {
            Fabric.with(this, new Crashlytics());
        }

        Answers.getInstance()
                .logContentView(new ContentViewEvent()
                        .putContentName("Foodtruck details screen")
                        .putContentId(mFoodtruck.getName()));
    }

    private void trackGalleryOpened() {
        if(!Fabric.isInitialized()) {
            Fabric.with(this, new Crashlytics());
        }

        // Logged with the foodtruck's name as id, like the screen event, but under its own content
        // name.
        Answers.getInstance()
                .logContentView(new ContentViewEvent()
                        .putContentName("Foodtruck gallery")
                        .putContentId(mFoodtruck.getName()));
    }
}
