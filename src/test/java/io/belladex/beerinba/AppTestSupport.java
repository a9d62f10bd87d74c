package io.belladex.beerinba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mercadopago.CardVaultActivity;

import io.belladex.backend.BibaBackend;
import io.belladex.beerinba.core.BibaAPI;
import io.belladex.beerinba.services.BibaApiException;
import io.belladex.beerinba.services.BibaCallback;
import io.belladex.beerinba.services.dto.AuthenticationIntent;
import io.belladex.beerinba.services.dto.AuthenticationResponse;
import io.belladex.beerinba.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs the app in Robolectric against the backend stand-in, with helpers to wait for the server's
 * answers and to read what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected static final String ANA = "ana@beerinba.com";
    protected static final String ANA_PASSWORD = "cerveza1";
    protected static final String JUAN = "juan@beerinba.com";

    protected BibaBackend backend;
    protected Context context;

    @Before
    public void startBackend() {
        context = RuntimeEnvironment.getApplication();
        // failThenRetry starts a new backend on this same port.
        backend = BibaBackend.start(18089);
        // Each test starts from the same server data.
        backend.reset();
        CardVaultActivity.setApproving(false);
        // A returning user: the first-use guides, which type on timer threads that outlive a
        // test, stay closed unless a test clears their record and closes them again.
        for (String guide : new String[]{"SectionsFragment", "BandDetailActivity", "FoodtruckDetailActivity"}) {
            SharedPreferencesUtil.saveUsage(context, guide);
        }
        // The host's media player is told how long the intro clip runs (IntroActivity plays it).
        Uri video = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.intro);
        // The clip is set to run 2000 ms and to be ready with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, video), new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /** Runs the main looper, where the app gets its answers, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // After 10 seconds, fail throws an AssertionError, which ends the loop.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs what is already posted before checking, so an answer that has arrived counts.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("Timed out waiting for " + what);
            }
            try {
                // The pause gives the backend and network threads time between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a second, time enough for the server's late answers to arrive. */
    protected static void letLateAnswersArrive() {
        long end = System.currentTimeMillis() + 1000;
        // The end is fixed once, so this waits a full second however often it polls.
        waitFor("late answers", () -> System.currentTimeMillis() > end);
    }

    /** Logs in through the app's API and stores the credentials as LoginActivity does. */
    protected String signIn(String email, String password) {
        // An array as holder, since the callback cannot assign a local. Null means no answer yet.
        final String[] token = new String[1];
        new BibaAPI(context).authenticateUser(new AuthenticationIntent(email, password))
                .enqueue(new BibaCallback<AuthenticationResponse>() {
                    @Override
                    public void success(AuthenticationResponse response) {
                        token[0] = response.getToken();
                    }

                    @Override
                    public void failure(BibaApiException error) {
                        // A failed login also ends the wait, with an empty token that is then
                        // saved as is.
                        token[0] = "";
                    }
                });
        waitFor("the login", () -> token[0] != null);
        SharedPreferencesUtil.saveCredentials(context, token[0], email);
        return token[0];
    }

    protected static <T extends Activity> T launch(Class<T> activityClass) {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    /** Starts the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            // The class comes from the intent's component; an unknown name fails the test.
            Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(activityClass, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that the given one started last, checked to be of the expected class. */
    protected static Intent started(Activity activity, Class<? extends Activity> expected) {
        // Each call takes the next started intent off the queue, so a second call sees the one
        // after.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started by " + activity, intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getName() + " but got " + intent.getComponent().getClassName());
        }
        return intent;
    }

    /** Hands the result of a screen started for a result back to its caller, as the system does. */
    protected static void returnResult(Activity caller, Intent started, Activity screen) {
        // The request comes from the started intent; the code and data come from the screen's
        // finish.
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Starts the screen while the server is down, checks that it offers a retry, then brings the
     * server back and retries; the caller checks what loads.
     */
    protected <T extends Activity> T failThenRetry(Class<T> screen) {
        // Stopped before launch, so the screen's first load fails.
        backend.stop();
        T activity = launch(screen);
        waitFor("the failure", () -> snackbar(activity) != null);
        assertEquals("Problema de conexión", snackbar(activity));
        // The failure path must have closed the loading dialog.
        assertFalse("the progress stays up", ShadowDialog.getLatestDialog().isShowing());

        // The field is replaced so that later calls reach the new backend.
        backend = BibaBackend.start(18089);
        // The retry starts the load again; the caller must still wait for it.
        clickSnackbarAction(activity);
        return activity;
    }

    /** The text that the TextView with that id under the view shows. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The error that the TextInputLayout with that id shows, or null. */
    protected static CharSequence error(Activity activity, int layoutId) {
        return ((TextInputLayout) activity.findViewById(layoutId)).getError();
    }

    /** The text of the snackbar showing on the screen, or null. */
    protected static String snackbar(Activity activity) {
        // Searches the whole window, since the snackbar is not attached under the activity's
        // content.
        View text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    protected static void clickSnackbarAction(Activity activity) {
        activity.getWindow().getDecorView().findViewById(R.id.snackbar_action).performClick();
    }

    /** Types the text into the open dialog's field and presses its positive button. */
    protected static void answerDialog(String text) {
        // The latest dialog must be an AlertDialog with a text field.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth first; returns the first field found, or null if there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Skips a view that is not visible, along with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with no text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
