/*
 * Starts the app from whatever activity the manifest's launcher entry names and prints a readable
 * outline of its first screen. The launch intent comes from the package manager, so no activity
 * class is named here. The view tree is then walked depth-first, and only visible text, clickable
 * labels and the video view are printed.
 */
package io.belladex.beerinba;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.belladex.beerinba.customviews.TextureVideoView;

import org.junit.Test;

/**
 * The README's start command: the backend stand-in up, the app's launcher activity started in
 * Robolectric as a device would start it, and what its screen shows printed.
 */
public class StartApp extends AppTestSupport {

    @Test
    public void start() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = launch(launcher);

        System.out.println("Backend stand-in: " + context.getString(R.string.biba_api_url));
        System.out.println("Started " + launcher.getComponent().getShortClassName() + ", the launcher. Its screen shows:");
        print(activity.getWindow().getDecorView());
    }

    /**
     * A hidden view ends the walk for its whole subtree. A TextView with empty text, such as an
     * empty EditText, prints nothing. Any text view with a click listener is marked as a button.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextureVideoView) {
            System.out.println("  [video] the intro clip");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println((view.hasOnClickListeners() ? "  [button] " : "  ") + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
