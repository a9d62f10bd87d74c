/*
 * Tests the brewery screens. The list loads three breweries, and a tap opens a detail with its
 * gallery and beer cards; cards hide the fields a beer lacks and reset when rebound. Leaving
 * mid-load closes the progress dialog, and a failed load can be retried. A push broadcast carrying
 * an email leads to a notification whose intent opens the detail with a ranking request. touchStar
 * and ratingOnServer then check that ratings reach the server, up to the requested number of
 * beers.
 */
package io.belladex.beerinba.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import io.belladex.beerinba.AppTestSupport;
import io.belladex.beerinba.R;
import io.belladex.beerinba.core.BibaAPI;
import io.belladex.beerinba.model.Store;
import io.belladex.beerinba.services.BibaApiException;
import io.belladex.beerinba.services.BibaCallback;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class BreweriesTest extends AppTestSupport {

    /**
     * Action of the push broadcast. The tests send it themselves with sendBroadcast.
     */
    private static final String PUSH = "com.google.android.c2dm.intent.RECEIVE";

    /**
     * Returns only after the list has laid out at least one row, so callers can tap rows directly.
     */
    private static StoresListActivity openList() {
        StoresListActivity list = launch(StoresListActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.item_list);
        waitFor("the breweries", () -> rows.getChildCount() > 0);
        return list;
    }

    /** Taps the brewery at that row of the list and opens the detail screen it starts. */
    private static StoreDetailActivity openBrewery(StoresListActivity list, int row) {
        ((RecyclerView) list.findViewById(R.id.item_list)).getChildAt(row).performClick();
        return launch(started(list, StoreDetailActivity.class));
    }

    /** The card of the beer at that position, scrolled into view. */
    private static View beer(StoreDetailActivity detail, int position) {
        RecyclerView beers = (RecyclerView) detail.findViewById(R.id.beers);
        beers.scrollToPosition(position);
        // Idling the main looper lets the scroll lay out the card before findViewByPosition looks
        // it up.
        shadowOf(Looper.getMainLooper()).idle();
        return beers.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void theListShowsTheBreweriesAndATapOpensOneWithItsBeers() {
        signIn(ANA, ANA_PASSWORD);
        StoresListActivity list = openList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.item_list);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Cervecería Palermo Hollywood", text(rows.getChildAt(0), R.id.storeName));

        StoreDetailActivity detail = openBrewery(list, 1);
        assertEquals("Birra del Sur", ((CollapsingToolbarLayout) detail.findViewById(R.id.toolbar_layout)).getTitle());
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.gallery_item)).getAdapter().getCount());

        View ipa = beer(detail, 0);
        assertEquals("Pampa IPA", text(ipa, R.id.productName));
        assertEquals("American IPA", text(ipa, R.id.productKind));
        assertEquals("6,8%", text(ipa, R.id.productAlcohol));
        assertEquals("60", text(ipa, R.id.productIBU));
        assertEquals(R.drawable.beer_amber, shadowOf(((ImageView) ipa.findViewById(R.id.beerColorImage)).getDrawable()).getCreatedFromResId());
        assertEquals(4.2f, ((SimpleRatingBar) ipa.findViewById(R.id.ratingBar)).getRating(), 0.001f);
        ipa.findViewById(R.id.beerContainer).performClick();
        assertEquals(View.VISIBLE, ipa.findViewById(R.id.beerCardBack).getVisibility());

        // For the second beer, the kind, info hint and rating views are gone, and its colour maps
        // to the blonde drawable.
        View session = beer(detail, 1);
        assertEquals(View.GONE, session.findViewById(R.id.productKind).getVisibility());
        assertEquals(View.GONE, session.findViewById(R.id.beerInfoHint).getVisibility());
        assertEquals(View.GONE, session.findViewById(R.id.ratingBar).getVisibility());
        assertEquals(R.drawable.beer_blonde, shadowOf(((ImageView) session.findViewById(R.id.beerColorImage)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aLongDescriptionOffersTheMoreInfoDialog() {
        signIn(ANA, ANA_PASSWORD);
        StoreDetailActivity detail = openBrewery(openList(), 0);

        View golden = beer(detail, 0);
        View moreInfo = golden.findViewById(R.id.beerMoreInfoButton);
        assertEquals(View.VISIBLE, moreInfo.getVisibility());
        // Only the first beer's card shows the more-info button, because its description is long;
        // the second card hides it.
        assertEquals(View.GONE, beer(detail, 1).findViewById(R.id.beerMoreInfoButton).getVisibility());

        moreInfo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.backProductName);
        assertEquals("Más sobre Rubia del Parque", title.getText().toString());
    }

    @Test
    public void aCardBoundToAnotherBeerShowsOnlyThatBeer() {
        signIn(ANA, ANA_PASSWORD);
        StoreDetailActivity detail = openBrewery(openList(), 0);
        RecyclerView beers = (RecyclerView) detail.findViewById(R.id.beers);
        StoreProductsAdapter adapter = (StoreProductsAdapter) beers.getAdapter();
        // A holder created outside the RecyclerView lets the test bind one card to different
        // positions in turn, the way recycling would.
        StoreProductsAdapter.ViewHolder card = adapter.createViewHolder(beers, 0);

        // Binding position 3 and then 0 checks that views hidden for one beer are shown again for
        // the next.
        adapter.bindViewHolder(card, 3);
        adapter.bindViewHolder(card, 0);
        assertEquals(View.VISIBLE, card.mProductKind.getVisibility());
        assertEquals(View.VISIBLE, card.mColorImage.getVisibility());
        // Flips the card, then lets one second of main-looper time pass so the flip settles before
        // the rebind.
        card.mContainer.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Rebinding to position 1 undoes the flip: back hidden, front at rotation 0 and alpha 1,
        // and no more-info button.
        adapter.bindViewHolder(card, 1);
        assertEquals(View.GONE, card.mMoreInfoButton.getVisibility());
        assertEquals(View.GONE, card.mBack.getVisibility());
        assertEquals(0f, card.mFront.getRotationY(), 0f);
        assertEquals(1f, card.mFront.getAlpha(), 0f);
        // Back at position 3, the alcohol background carries no colour filter left over from the
        // beers bound before.
        adapter.bindViewHolder(card, 3);
        assertNull(card.mAlcoholBackground.getColorFilter());
    }

    @Test
    public void leavingWhileTheBreweriesLoadClosesTheProgress() {
        signIn(ANA, ANA_PASSWORD);
        // Only create runs, so the progress dialog shown while loading is still up, and destroying
        // the activity is what must dismiss it.
        ActivityController<StoresListActivity> screen = Robolectric.buildActivity(StoresListActivity.class).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        screen.destroy();
        assertFalse(loading.isShowing());
        // Lets the pending list answer come back after destruction. The test passes if that raises
        // nothing.
        letLateAnswersArrive();
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsAgain() {
        signIn(ANA, ANA_PASSWORD);
        // Rows appearing after failThenRetry show that the retried load filled the list.
        StoresListActivity list = failThenRetry(StoresListActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.item_list);
        waitFor("the breweries", () -> rows.getChildCount() > 0);
    }

    /** Sends the push message and gives the receiver time to ask the server. */
    private static List<Notification> notificationsAfterPush(Context context, String email) throws InterruptedException {
        // The category is the app's own package, and the email extra selects whose ranking request
        // is looked up.
        Intent push = new Intent(PUSH).addCategory(context.getPackageName()).putExtra("email", email);
        context.sendBroadcast(push);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls for up to 1.5 seconds, idling the main looper and sleeping 20 ms each pass, then
        // returns whatever has been posted, possibly nothing.
        long deadline = System.currentTimeMillis() + 1500;
        while (shadowOf(manager).getAllNotifications().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aPendingRankingRequestPostsTheRatingNotification() throws InterruptedException {
        // Juan's request comes without its ranked flag.
        assertTrue(notificationsAfterPush(context, JUAN).isEmpty());

        List<Notification> posted = notificationsAfterPush(context, ANA);
        // For Ana's pending request exactly one notification is posted, titled with the brewery to
        // rate.
        assertEquals(1, posted.size());
        assertEquals("¡Calificá tu cerveza de Cervecería Palermo Hollywood!",
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification's PendingIntent opens StoreDetailActivity, carrying the request as a
        // JSON string extra that is still marked unranked.
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(StoreDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getStringExtra("rankingRequest").contains("\"ranked\":false"));
    }

    private static void touchStar(SimpleRatingBar stars, int star) {
        // Horizontal centre of the given star, with each star taken as 28 dp converted to pixels.
        // For example, star 4 at density 1.0 gives x = 3.5 × 28 = 98.
        float x = (star - 0.5f) * stars.getResources().getDisplayMetrics().density * 28;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap that the rating bar reads as
        // a rating.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Float ratingOnServer(String token, String beerId) {
        // A one-element array lets the anonymous callback hand out its result. A failure leaves it
        // null, so the waitFor below keeps polling, and null is also returned when no store lists
        // the id.
        final List<Store>[] stores = new List[1];
        new BibaAPI(context).getStoresCall(token).enqueue(new BibaCallback<List<Store>>() {
            @Override
            public void success(List<Store> response) {
                stores[0] = response;
            }

            @Override
            public void failure(BibaApiException error) {
            }
        });
        waitFor("the breweries", () -> stores[0] != null);
        for (Store store : stores[0]) {
            for (io.belladex.beerinba.model.Beer beer : store.getBeers()) {
                if (beer.getId().equals(beerId)) {
                    return beer.getRating();
                }
            }
        }
        return null;
    }

    @Test
    public void theRequestedNumberOfBeersCanBeRatedAndNoMore() throws InterruptedException {
        String token = signIn(ANA, ANA_PASSWORD);
        Notification notification = notificationsAfterPush(context, ANA).get(0);
        StoreDetailActivity detail = launch(shadowOf(notification.contentIntent).getSavedIntent());

        SimpleRatingBar stout = (SimpleRatingBar) beer(detail, 1).findViewById(R.id.ratingBar);
        touchStar(stout, 4);
        assertEquals(4f, stout.getRating(), 0.001f);
        // Polls the server until the stout's rating equals exactly the four stars given.
        waitFor("the rating", () -> Float.valueOf(4f).equals(ratingOnServer(token, "b1-stout")));

        // A second beer rated 2 reaches the request's count of two. The tap on golden is then
        // refused with the snackbar, and golden keeps its 4.5.
        touchStar((SimpleRatingBar) beer(detail, 2).findViewById(R.id.ratingBar), 2);
        SimpleRatingBar golden = (SimpleRatingBar) beer(detail, 0).findViewById(R.id.ratingBar);
        touchStar(golden, 1);
        assertEquals("Ya rankeaste las 2 cervezas", snackbar(detail));
        assertEquals(4.5f, golden.getRating(), 0.001f);

        // Clears the posted notifications before the last push, so the emptiness check sees only
        // what is posted now; with both beers rated, nothing new appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        waitFor("the second rating", () -> ratingOnServer(token, "b1-red") < 3.8f);
        assertTrue(notificationsAfterPush(context, ANA).isEmpty());
    }

    @Test
    public void aRatingCardBoundAgainStartsEmptyCountsItsNewBeerAndTakesAChangedRating() throws InterruptedException {
        String token = signIn(ANA, ANA_PASSWORD);
        StoreDetailActivity detail = launch(shadowOf(notificationsAfterPush(context, ANA).get(0).contentIntent).getSavedIntent());
        RecyclerView beers = (RecyclerView) detail.findViewById(R.id.beers);
        StoreProductsAdapter adapter = (StoreProductsAdapter) beers.getAdapter();
        StoreProductsAdapter.ViewHolder card = adapter.createViewHolder(beers, 0);

        adapter.bindViewHolder(card, 0);
        adapter.bindViewHolder(card, 1);
        // After binding another beer and then the stout, the card starts with no stars instead of
        // a value kept from the previous binding.
        assertEquals(0f, card.mRatingBar.getRating(), 0f);
        touchStar(card.mRatingBar, 4);
        waitFor("the rating", () -> Float.valueOf(4f).equals(ratingOnServer(token, "b1-stout")));
        // Changing the stout from 4 to 2 replaces its rating on the server, and it still counts as
        // a single rated beer.
        touchStar(card.mRatingBar, 2);
        waitFor("the changed rating", () -> Float.valueOf(2f).equals(ratingOnServer(token, "b1-stout")));

        // Rebinding to the red beer and rating it gives the second counted beer, so a later tap on
        // golden through its own card is refused.
        adapter.bindViewHolder(card, 2);
        touchStar(card.mRatingBar, 1);
        waitFor("the second beer's rating", () -> ratingOnServer(token, "b1-red") < 3.8f);
        touchStar((SimpleRatingBar) beer(detail, 0).findViewById(R.id.ratingBar), 1);
        assertEquals("Ya rankeaste las 2 cervezas", snackbar(detail));
    }
}
