/*
 * Shows one band. onCreate decodes the band from the JSON "band" intent extra and sets up the
 * collapsing toolbar. When the band has images, it also builds a swipeable gallery with a row of
 * position markers, then adds a BandDetailFragment that receives the same JSON. The gallery's page
 * listener keeps mImagePosition and the highlighted marker in step, and tapping an image opens
 * SlideGalleryActivity at that position. A first-use guide is shown once, recorded in shared
 * preferences under the class's simple name. Screen and gallery views are logged as content-view
 * events.
 */
package io.belladex.beerinba.bands;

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
import io.belladex.beerinba.model.Band;
import io.belladex.beerinba.model.MrBiba;
import io.belladex.beerinba.stores.SmallImageGalleryAdapter;
import io.belladex.beerinba.util.JsonUtil;
import io.belladex.beerinba.util.ScaleUtil;
import io.belladex.beerinba.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity showing the details of a single band, with its image gallery.
 */
public class BandDetailActivity extends AppCompatActivity {

    @Bind(R.id.detail_toolbar)
    Toolbar mToolbar;

    @Bind(R.id.toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    //Band Gallery
    @Bind(R.id.gallery_item)
    ViewPager gallery;
    @Bind(R.id.galleryReference)
    ViewGroup galleryReference;

    /**
     * Index of the gallery page last selected. It stays null until initializeGallery sets it to 0,
     * and it is handed to the full-screen gallery as its start position.
     */
    private Integer                     mImagePosition;
    /**
     * One marker image per gallery picture, in the same order as mImagesUrls; it is only filled
     * when there is more than one picture.
     */
    private List<ImageView>             mImageViewsMarks;
    /**
     * The marker currently drawn with mSelected, kept so that the next selection can reset it to
     * mUnselected.
     */
    private ImageView                   mCurrentSelectedMark;
    /**
     * Image URLs shown by the gallery; while this is null, onResume treats the gallery as not
     * built yet.
     */
    private List<String>                mImagesUrls;
    private Drawable                    mUnselected;
    private Drawable                    mSelected;
    /**
     * True when shared preferences hold no record of this screen having been used.
     */
    private boolean                     mIsFirstTimeUse;

    @Bind(R.id.mrBiba)
    View                       mMrBibaView;
    @Bind(R.id.mrBibaEnd)
    TextView                   mMrBibaEnd;
    @Bind(R.id.mrbibaMessage)
    TextView                   mMrBibaMessage;

    private Band                       band;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_detail);
        ButterKnife.bind(this);

        initializeToolbar();

        // The band must be decoded first, because trackScreen on the next step reads its name.
        band = JsonUtil.getInstance().fromJson(getIntent().getStringExtra("band"), Band.class);

        trackScreen();

        // This is read before configureFTU saves the usage, so only the first visit sees the
        // guide.
        mIsFirstTimeUse = !SharedPreferencesUtil.wasUsed(this, BandDetailActivity.class.getSimpleName());

        // On recreation the fragment manager restores the fragment, so adding it again is skipped
        // here; the gallery is then built by onResume because mImagesUrls is still null.
        if (savedInstanceState == null) {
            if (band.hasImages()) {
                // The title text appearances are only changed for bands with images.
                mCollapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.TextAppearance_MyApp_Title_Collapsed);
                mCollapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.TextAppearance_MyApp_Title_Expanded);
            }
            if (band.hasImages()) {
                // Create a gallery
                initializeGallery(band);
            }

            // Create the detail fragment and add it to the activity
            final Bundle arguments = new Bundle();
            // The fragment gets the raw JSON string rather than the decoded band and decodes it
            // itself.
            arguments.putString("band", getIntent().getStringExtra("band"));
            BandDetailFragment fragment = new BandDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.item_detail_container, fragment)
                    .commit();
        }

        // This runs on every creation, but configureFTU only acts when mIsFirstTimeUse is true.
        configureFTU();
    }

    /**
     * Shows the guide overlay and gives MrBiba two messages to present in mMrBibaMessage; the end
     * button stops the talking and hides the overlay. The usage is saved at once, so later visits
     * skip the guide even if this one was never closed.
     */
    private void configureFTU() {
        if (mIsFirstTimeUse) {
            mMrBibaView.setVisibility(View.VISIBLE);
            List<String> ftu = new ArrayList<>();
            ftu.add("¡Podés empezar a vivir el Festival de Beer In BA con anticipación!");
            ftu.add("Mirá las redes de las bandas participantes y recorré su galería de fotos.");
            final MrBiba mrBiba = new MrBiba(this, ftu, mMrBibaMessage);
            mrBiba.startTalking();
            mMrBibaEnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mrBiba.stopTalking();
                    mMrBibaView.setVisibility(View.GONE);
                }
            });
            SharedPreferencesUtil.saveUsage(this, BandDetailActivity.class.getSimpleName());
        }
    }

    private void initializeGallery(Band band) {
        // Initialize position
        if (mImagePosition == null)
            mImagePosition = 0;

        // mImagesUrls becomes non-null here, which is the signal onResume checks to avoid building
        // the gallery twice.
        mImagesUrls = band.getImages();

        // Tapping any page opens the full-screen gallery at mImagePosition and logs a gallery
        // view.
        gallery.setAdapter(new SmallImageGalleryAdapter(this, mImagesUrls, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                trackGallery();
            }
        }));
        gallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Storing the page lets openGallery start from it and moves the highlight to the
                // matching marker.
                mImagePosition = pos;
                setGalleryMark(mImagePosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // A single picture gets no marker row.
        if (mImagesUrls != null && mImagesUrls.size() > 1) {
            // Add image buttons
            setGalleryReferences(mImagesUrls.size());
        }
        // If the stored image position is not zero
        if (mImagePosition != 0)
            // Navigate to that position
            navigateToPosition(mImagePosition);

    }

    /**
     * Adds size markers to galleryReference, each 10 by 10 dp with 2 dp side margins and a 1 dp
     * top margin, all sharing one LayoutParams. It then highlights the first marker. For size 3,
     * three markers are added with mUnselected and then marker 0 is switched to mSelected.
     */
    private void setGalleryReferences(int size) {
        if (size > 0) {
            mUnselected = ContextCompat.getDrawable(this, R.drawable.gallery_image_unselected);
            mSelected = ContextCompat.getDrawable(this, R.drawable.gallery_image_selected);

            // Layout params for each image marker
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScaleUtil.getPxFromDp(10, this), ScaleUtil.getPxFromDp(10, this));
            params.setMargins(ScaleUtil.getPxFromDp(2, this), ScaleUtil.getPxFromDp(1, this), ScaleUtil.getPxFromDp(2, this), 0);
            // Create and add each image button
            mImageViewsMarks = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setImageDrawable(mUnselected);
                imageView.setLayoutParams(params);
                galleryReference.addView(imageView);
                mImageViewsMarks.add(imageView);
            }
            // Set the first image button as selected
            setGalleryMark(0);
        }
    }

    /**
     * Moves the highlight: the previous marker goes back to mUnselected and the marker at position
     * gets mSelected. position must be below the number of markers.
     */
    private void setGalleryMark(int position) {
        if (mCurrentSelectedMark != null)
            // Set the currently selected marker as unselected state
            mCurrentSelectedMark.setImageDrawable(mUnselected);

        // Set the selected marker as selected state
        mImageViewsMarks.get(position).setImageDrawable(mSelected);
        // Save selected marker
        mCurrentSelectedMark = mImageViewsMarks.get(position);
    }

    /**
     * Smooth-scrolls the pager; the page listener then updates mImagePosition and the marker.
     */
    public void navigateToPosition(int position) {
        gallery.setCurrentItem(position, true);
    }

    private void initializeToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Builds the gallery whenever onCreate did not, as after recreation, provided the band was
     * decoded.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mImagesUrls == null && band != null)
            initializeGallery(band);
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The image list goes as a JSON array under "image_urls", with mImagePosition under
     * "currentPosition".
     */
    private void openGallery() {
        if (band.hasImages()) {
            final Intent intent = new Intent(this, SlideGalleryActivity.class);
            intent.putExtra("image_urls", new Gson().toJson(band.getImages()));
            intent.putExtra("currentPosition", mImagePosition);
            startActivity(intent);
        }
    }

    /**
     * Fabric is started with Crashlytics first when it is not yet initialized, and then the view
     * of this screen is logged with the band name as its content id.
     */
    private void trackScreen(){
        if (!Fabric.isInitialized()) {
            Fabric.with(this, new Crashlytics());
        }
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Band details screen")
                .putContentId(band.getName()));
    }

    /**
     * Works like trackScreen but with a gallery content name; it is called on each image tap.
     */
    private void trackGallery(){
        if (!Fabric.isInitialized()) {
            Fabric.with(this, new Crashlytics());
        }
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Band gallery")
                .putContentId(band.getName()));
    }
}
