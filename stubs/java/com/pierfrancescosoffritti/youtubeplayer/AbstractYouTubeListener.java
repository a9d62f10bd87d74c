// Stand-in for the YouTube player library (com.pierfrancescosoffritti.youtubeplayer): callbacks
// the app overrides; only onReady is ever called.
package com.pierfrancescosoffritti.youtubeplayer;

public abstract class AbstractYouTubeListener {
    public void onReady() {
    }
}
