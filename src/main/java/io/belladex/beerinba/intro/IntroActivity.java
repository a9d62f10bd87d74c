/*
 * Plays a muted, center-cropped intro video at launch and then sends the user onward. onCreate
 * records whether both a token and an email are saved. With both present, no buttons are shown and
 * the end of the video opens the login screen. Otherwise the button container is made visible and
 * its two buttons open login or sign-up. Each route finishes this activity, so it does not stay on
 * the back stack.
 */
package io.belladex.beerinba.intro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.belladex.beerinba.R;
import io.belladex.beerinba.customviews.TextureVideoView;
import io.belladex.beerinba.login.LoginActivity;
import io.belladex.beerinba.login.SignUpActivity;
import io.belladex.beerinba.util.SharedPreferencesUtil;

public class IntroActivity extends AppCompatActivity {

    @Bind(R.id.cropTextureView)
    TextureVideoView cropTextureView;
    @Bind(R.id.buttons)
    FrameLayout buttons;
    @Bind(R.id.loginButton)
    TextView loginButton;
    @Bind(R.id.registerButton)
    TextView registerButton;

    private boolean userCredentialsAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        ButterKnife.bind(this);
        Fabric.with(this, new Crashlytics());

        // The path segment is the raw resource id of the intro video.
        Uri video = Uri
                .parse("android.resource://" + this.getPackageName() + "/" + R.raw.intro);

        cropTextureView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);

        // If you do not want to mute the media player, don't invoke this method
        cropTextureView.mute();

        cropTextureView.setDataSource(this, video);

        cropTextureView.setListener(new TextureVideoView.MediaPlayerListener() {
            @Override
            public void onVideoPrepared() {

            }

            @Override
            public void onVideoEnd() {
                // This reads the field assigned after play() below; when credentials are saved, no
                // buttons appear, so the end of the video is the only way out of this screen.
                if (userCredentialsAvailable) {
                    startLoginActivity();
                }
            }
        });

        cropTextureView.play();

        // Cached in the field so that the end-of-video listener and the branch below use the same
        // answer.
        userCredentialsAvailable = userCredentialsAvailable();

        if (!userCredentialsAvailable) {
            buttons.setVisibility(View.VISIBLE);

            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startLoginActivity();
                }
            });

            registerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startRegisterActivity();
                }
            });
        }
    }

    private void startRegisterActivity() {
        Intent intent = new Intent(getApplicationContext(), SignUpActivity.class);
        startActivity(intent);
        // Finishing here means Back from the sign-up screen does not return to the intro video.
        finish();
    }

    private void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * True only when both saved values are non-empty; for example, a stored token with an empty
     * email gives false, so the buttons appear.
     */
    private boolean userCredentialsAvailable() {
        return !TextUtils.isEmpty(SharedPreferencesUtil.getToken(this))
                && !TextUtils.isEmpty(SharedPreferencesUtil.getUserEmail(this));
    }

}
