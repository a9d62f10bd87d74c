/*
 * Checks the event screen and the brewer education screen. The event screen is built through an
 * ActivityController so its lifecycle can be stepped. First the player's text names the video,
 * then pausing and destroying must show it paused and then closed. Other tests cover a failed load
 * followed by a recreate, a destroy while the loading dialog shows, and failed loads that are
 * retried.
 */
package io.belladex.beerinba.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.belladex.backend.BibaBackend;
import io.belladex.beerinba.AppTestSupport;
import io.belladex.beerinba.R;
import io.belladex.beerinba.education.BrewerEducationActivity;
import io.belladex.beerinba.gallery.SlideGalleryActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class EventAndEducationTest extends AppTestSupport {

    /**
     * The player view's first visible text names the video and its state.
     */
    private static String player(EventActivity event) {
        return visibleTexts(event.findViewById(R.id.youtube_player_view)).get(0);
    }

    @Test
    public void theEventPlaysItsVideoShowsItsInformationAndReleasesThePlayer() {
        signIn(ANA, ANA_PASSWORD);
        ActivityController<EventActivity> controller = Robolectric.buildActivity(EventActivity.class).setup();
        EventActivity event = controller.get();
        waitFor("the event", () -> event.findViewById(R.id.what) != null);

        assertEquals("YouTube · Q5aOmWxC3eQ", player(event));
        assertEquals("19 de Noviembre", text(event.getWindow().getDecorView(), R.id.when));
        assertEquals("Hipódromo de Palermo", text(event.getWindow().getDecorView(), R.id.where));
        assertEquals("Beer In BA 2016", text(event.getWindow().getDecorView(), R.id.what));
        assertEquals("Charlas con maestros cerveceros.", text(event.getWindow().getDecorView(), R.id.info5));
        assertEquals(View.VISIBLE, event.findViewById(R.id.info5).getVisibility());
        assertEquals(View.GONE, event.findViewById(R.id.info6).getVisibility());

        event.findViewById(R.id.showGalleryButton).performClick();
        Intent gallery = started(event, SlideGalleryActivity.class);
        // The gallery gets its images as one comma-joined string, here 3 URLs.
        assertEquals(3, gallery.getStringExtra("image_urls").split(",").length);

        controller.pause();
        assertEquals("YouTube · Q5aOmWxC3eQ (pausado)", player(event));
        controller.stop().destroy();
        assertEquals("YouTube · cerrado", player(event));
    }

    @Test
    public void turningTheScreenAfterAFailureLoadsAgainAndLeavingWhileItLoadsClosesTheProgress() {
        signIn(ANA, ANA_PASSWORD);
        // With the backend down, the first load fails. The backend is started again before the
        // recreate, which, like a screen turn, must load anew.
        backend.stop();
        ActivityController<EventActivity> controller = Robolectric.buildActivity(EventActivity.class).setup();
        waitFor("the failure", () -> snackbar(controller.get()) != null);
        backend = BibaBackend.start(18089);
        EventActivity turned = controller.recreate().get();
        waitFor("the event", () -> turned.findViewById(R.id.what) != null);

        // The activity is only created, so its load has begun and its progress dialog is up;
        // destroying it now must dismiss the dialog.
        ActivityController<EventActivity> left = Robolectric.buildActivity(EventActivity.class).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        left.destroy();
        assertFalse(loading.isShowing());
        // The request this activity left running answers after the activity is gone, and that
        // answer is let arrive before the test ends.
        letLateAnswersArrive();
    }

    @Test
    public void aFailedEventLoadOffersARetry() {
        signIn(ANA, ANA_PASSWORD);
        EventActivity event = failThenRetry(EventActivity.class);
        waitFor("the event", () -> event.findViewById(R.id.what) != null);
    }

    @Test
    public void brewerEducationListsTheTalksAndRetriesAFailedLoad() {
        signIn(ANA, ANA_PASSWORD);
        BrewerEducationActivity education = failThenRetry(BrewerEducationActivity.class);
        RecyclerView talks = (RecyclerView) education.findViewById(R.id.conferences);
        waitFor("the talks", () -> talks.getChildCount() > 0);
        assertEquals(3, talks.getAdapter().getItemCount());
        // Each talk row shows its title, speaker and time, in that order.
        assertEquals(Arrays.asList("Lúpulos argentinos: de El Bolsón al mundo", "Marina López", "16:00"),
                visibleTexts(talks.getChildAt(0)));
    }
}
