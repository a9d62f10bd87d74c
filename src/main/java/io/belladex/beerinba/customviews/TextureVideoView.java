/*
 * Plays one video source at a time through a single MediaPlayer, which is created or reset for
 * each source and attached to this view's texture once that texture is available. Callers set a
 * listener and optionally mute, then call setDataSource and then play. play does nothing before
 * setDataSource, or after the player has been released on detach. The player reports the video
 * size, which drives the crop transform, and completion, which is forwarded as onVideoEnd.
 */
package io.belladex.beerinba.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * A TextureView that plays a video with MediaPlayer, cropped to fill the view. Playback starts as
 * soon as the player is prepared, without waiting for the surface, so the end of the video is
 * reported even where nothing is drawn.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "TextureVideoView";

    public enum ScaleType {
        CENTER_CROP
    }

    public interface MediaPlayerListener {
        void onVideoPrepared();

        void onVideoEnd();
    }

    private MediaPlayer mMediaPlayer;
    private ScaleType mScaleType = ScaleType.CENTER_CROP;
    private MediaPlayerListener mListener;
    /**
     * Remembered so that a player created later by setDataSource also starts muted.
     */
    private boolean mMuted;
    /**
     * These stay 0 until the player reports a size, which leaves the transform untouched.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public void mute() {
        mMuted = true;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(0, 0);
        }
    }

    public void setListener(MediaPlayerListener listener) {
        mListener = listener;
    }

    /**
     * A failed open is only logged; play will still call prepareAsync on the player.
     */
    public void setDataSource(Context context, Uri uri) {
        initPlayer();
        try {
            mMediaPlayer.setDataSource(context, uri);
        } catch (IOException e) {
            Log.e(TAG, "Can't open the video " + uri, e);
        }
    }

    public void play() {
        if (mMediaPlayer == null) {
            return;
        }
        // onVideoPrepared is called before start, so the listener sees the video ready but not yet
        // playing.
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (mListener != null) {
                    mListener.onVideoPrepared();
                }
                mediaPlayer.start();
            }
        });
        mMediaPlayer.prepareAsync();
    }

    /**
     * reset returns a reused player to its idle state so it can take a new data source. The
     * listeners are set again on both paths.
     */
    private void initPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            mMediaPlayer.reset();
        }
        if (mMuted) {
            mMediaPlayer.setVolume(0, 0);
        }
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                mVideoWidth = width;
                mVideoHeight = height;
                updateTextureViewSize();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (mListener != null) {
                    mListener.onVideoEnd();
                }
            }
        });
    }

    /**
     * Scales the video up until it covers the view in both directions, centred, as CENTER_CROP
     * does for images.
     */
    private void updateTextureViewSize() {
        // Until both the view and the video have a size, there is nothing to scale.
        if (mScaleType != ScaleType.CENTER_CROP || mVideoWidth == 0 || mVideoHeight == 0
                || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scaleX = 1f;
        float scaleY = 1f;
        float viewRatio = (float) getWidth() / getHeight();
        float videoRatio = (float) mVideoWidth / mVideoHeight;
        // A 1920x1080 video (ratio 1.78) in a 1080x1920 view (ratio 0.56) gets scaleX 1.78/0.56,
        // about 3.16. The texture is stretched to fill the view, so this restores the video's
        // shape, and the overflow is cut off at the sides.
        if (videoRatio > viewRatio) {
            scaleX = videoRatio / viewRatio;
        } else {
            scaleY = viewRatio / videoRatio;
        }
        Matrix matrix = new Matrix();
        // The pivot is the view's centre, so the crop is even on both sides.
        matrix.setScale(scaleX, scaleY, getWidth() / 2f, getHeight() / 2f);
        setTransform(matrix);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The view's size is part of the ratio, so the transform is recomputed on resize.
        updateTextureViewSize();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Only a player that already exists gets this surface.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(new Surface(surfaceTexture));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Released and set to null, so later calls to mute and play skip it until setDataSource
        // builds a new one.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
