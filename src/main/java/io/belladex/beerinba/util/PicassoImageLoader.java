/*
 * Each loader holds one URL; the gallery view calls it for the full image and for its thumbnail.
 */
package io.belladex.beerinba.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.veinhorn.scrollgalleryview.MediaLoader;

/**
 * Loads one gallery image, and its thumbnail, from its URL with Picasso.
 */
public class PicassoImageLoader implements MediaLoader {

    private final String mUrl;

    public PicassoImageLoader(String url) {
        mUrl = url;
    }

    @Override
    public void loadMedia(Context context, ImageView imageView) {
        Picasso.with(context).load(mUrl).into(imageView);
    }

    @Override
    public void loadThumbnail(Context context, ImageView thumbnailView) {
        // fit() waits until the thumbnail view is measured and sizes the image to it; centerCrop
        // fills the view and crops what overflows.
        Picasso.with(context).load(mUrl).fit().centerCrop().into(thumbnailView);
    }
}
