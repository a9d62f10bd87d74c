// Stand-in for ScrollGalleryView (com.veinhorn.scrollgalleryview): fills a gallery page and its
// thumbnail with an image.
package com.veinhorn.scrollgalleryview;

import android.content.Context;
import android.widget.ImageView;

public interface MediaLoader {
    void loadMedia(Context context, ImageView imageView);

    void loadThumbnail(Context context, ImageView thumbnailView);
}
