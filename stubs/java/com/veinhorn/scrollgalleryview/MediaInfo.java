// Stand-in for ScrollGalleryView (com.veinhorn.scrollgalleryview): one gallery item, i.e. the
// loader that fills it.
package com.veinhorn.scrollgalleryview;

public class MediaInfo {
    private final MediaLoader loader;

    private MediaInfo(MediaLoader loader) {
        this.loader = loader;
    }

    public static MediaInfo mediaLoader(MediaLoader loader) {
        return new MediaInfo(loader);
    }

    public MediaLoader getLoader() {
        return loader;
    }
}
