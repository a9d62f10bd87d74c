// Stand-in for the YouTube player library (com.pierfrancescosoffritti.youtubeplayer): plays
// nothing, it only shows its state as text in a centered TextView.
package com.pierfrancescosoffritti.youtubeplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout {
    private final TextView stateView;
    private String videoId;
    private boolean released;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        stateView.setText("YouTube");
        addView(stateView, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The stand-in has no full-screen mode. */
    public void enterFullScreen() {
    }

    /** Posts listener.onReady(); it is skipped if release() came first. */
    public void initialize(final AbstractYouTubeListener listener, boolean handleNetworkEvents) {
        // handleNetworkEvents is ignored and onReady is posted at once, whereas the library calls
        // it only after its player has loaded.
        released = false;
        Runnable ready = new Runnable() {
            @Override
            public void run() {
                if (!released && listener != null) {
                    listener.onReady();
                }
            }
        };
        new Handler(Looper.getMainLooper()).post(ready);
    }

    /**
     * startSeconds is ignored, unlike the library, which starts playback at that offset.
     */
    public void loadVideo(String videoId, float startSeconds) {
        this.videoId = videoId;
        stateView.setText("YouTube · " + videoId);
    }

    public void pauseVideo() {
        stateView.setText("YouTube · " + videoId + " (pausado)");
    }

    public void release() {
        released = true;
        stateView.setText("YouTube · cerrado");
    }
}
