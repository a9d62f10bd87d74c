/*
 * Shows a zoomable gallery of images whose URLs arrive in the launching intent. onCreate binds the
 * views and reads the extras through getActivityParameters. It then wraps each URL in a media item
 * backed by a Picasso loader, configures the gallery, adds the items and jumps to the requested
 * position. A missing or unparseable URL list leaves the gallery empty rather than failing.
 */
package io.belladex.beerinba.gallery;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.veinhorn.scrollgalleryview.MediaInfo;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;

import io.belladex.beerinba.R;
import io.belladex.beerinba.util.JsonUtil;
import io.belladex.beerinba.util.PicassoImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SlideGalleryActivity extends AppCompatActivity {

    @Bind(R.id.scroll_gallery_view)
    ScrollGalleryView scrollGalleryView;

    private List<String> mResourcesUrls;
    private Integer mCurrentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_gallery);
        ButterKnife.bind(this);
        // This must run before the list is built, because it fills both mResourcesUrls and
        // mCurrentPosition.
        getActivityParameters();
        List<MediaInfo> infos = new ArrayList<>();
        if (mResourcesUrls != null)
            for (String url : mResourcesUrls)
                infos.add(MediaInfo.mediaLoader(new PicassoImageLoader(url)));

        scrollGalleryView
                .setThumbnailSize(100)
                .setZoom(true)
                .setFragmentManager(getSupportFragmentManager());

        scrollGalleryView.addMedia(infos);

        if (mCurrentPosition != null)
            scrollGalleryView.setCurrentItem(mCurrentPosition);
    }

    private void getActivityParameters() {

        // getInt yields 0 when the extra is absent, so a launch without a position opens the first
        // image.
        mCurrentPosition = getIntent().getExtras().getInt("currentPosition");
        try {
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            // A JSON array of strings such as ["u1","u2"] becomes a two-element list; any
            // exception thrown here, for example on malformed JSON, leaves the list null and the
            // gallery empty.
            mResourcesUrls = JsonUtil.getInstance().getGson().fromJson(getIntent().getStringExtra("image_urls"), listType);
        } catch (Exception e) {
            mResourcesUrls = null;
        }
    }

    // Convert Drawable to Bitmap
    private Bitmap toBitmap(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }
}
