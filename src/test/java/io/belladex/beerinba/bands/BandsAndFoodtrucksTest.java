/*
 * Exercises the bands and foodtrucks lists and their detail screens against the backend's data. It
 * checks row contents, the timeline line, gallery marks that follow the pager, social network
 * links, menus with prices and the full-screen gallery opened from an image. Each detail screen is
 * launched from the intent its list recorded, so a row click is checked through what it starts.
 * One test rebinds a recycled foodtruck row to check that a late logo load does not land in a row
 * that now shows another truck.
 */
package io.belladex.beerinba.bands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.belladex.beerinba.AppTestSupport;
import io.belladex.beerinba.R;
import io.belladex.beerinba.foodtrucks.FoodtruckDetailActivity;
import io.belladex.beerinba.foodtrucks.FoodtrucksAdapter;
import io.belladex.beerinba.foodtrucks.FoodtrucksListActivity;
import io.belladex.beerinba.gallery.SlideGalleryActivity;
import io.belladex.beerinba.util.SharedPreferencesUtil;

import java.time.Duration;

import org.junit.Test;

public class BandsAndFoodtrucksTest extends AppTestSupport {

    /**
     * Waits until the RecyclerView has laid out at least one child, since rows appear only after
     * the list's data has loaded.
     */
    private static RecyclerView loadedList(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        waitFor("the list", () -> list.getChildCount() > 0);
        return list;
    }

    /**
     * Reads which drawable resource an ImageView shows, using the Robolectric shadow that records
     * the resource id it was created from.
     */
    private static int shownDrawable(View mark) {
        return shadowOf(((ImageView) mark).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theBandsListOpensABandWithItsGalleryTextAndNetworks() {
        // Clearing the usage record makes this the first visit to the band detail. The first band
        // opened shows the mrBiba view, and the later one does not.
        SharedPreferencesUtil.deleteUsageRecord(context, "BandDetailActivity");
        signIn(ANA, ANA_PASSWORD);
        BandsListActivity list = launch(BandsListActivity.class);
        RecyclerView rows = loadedList(list, R.id.bands_list);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Los Lupulados", text(rows.getChildAt(0), R.id.bandName));
        assertEquals("18:00", text(rows.getChildAt(0), R.id.bandTime));
        // Only the first row hides the top line of the timeline.
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.topLine).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.topLine).getVisibility());

        rows.getChildAt(0).performClick();
        BandDetailActivity band = launch(started(list, BandDetailActivity.class));
        assertEquals("Los Lupulados", ((CollapsingToolbarLayout) band.findViewById(R.id.toolbar_layout)).getTitle());
        assertEquals(View.VISIBLE, band.findViewById(R.id.mrBiba).getVisibility());
        assertEquals("Conoce a Los Lupulados", text(band, R.id.meetBandText));
        assertTrue(((TextView) band.findViewById(R.id.band_detail)).getText().length() > 0);

        // There is one mark per gallery image. Moving the pager to page 1 without animation moves
        // the selected drawable from the first mark to the second.
        ViewGroup marks = (ViewGroup) band.findViewById(R.id.galleryReference);
        assertEquals(2, marks.getChildCount());
        assertEquals(R.drawable.gallery_image_selected, shownDrawable(marks.getChildAt(0)));
        ((ViewPager) band.findViewById(R.id.gallery_item)).setCurrentItem(1, false);
        assertEquals(R.drawable.gallery_image_unselected, shownDrawable(marks.getChildAt(0)));
        assertEquals(R.drawable.gallery_image_selected, shownDrawable(marks.getChildAt(1)));

        RecyclerView networks = loadedList(band, R.id.socialNetworks);
        assertEquals("facebook", ((TextView) networks.getChildAt(0)).getText().toString());
        // Tapping the second network starts an ACTION_VIEW intent for its profile address.
        networks.getChildAt(1).performClick();
        Intent opened = shadowOf(band).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://twitter.com/loslupulados", opened.getDataString());

        // The third band has no networks, so that section is gone. The mrBiba view is also gone on
        // this second visit.
        rows.getChildAt(2).performClick();
        BandDetailActivity withoutNetworks = launch(started(list, BandDetailActivity.class));
        assertEquals(View.GONE, withoutNetworks.findViewById(R.id.networksLayout).getVisibility());
        assertEquals(View.GONE, withoutNetworks.findViewById(R.id.mrBiba).getVisibility());
        band.findViewById(R.id.mrBibaEnd).performClick();
    }

    @Test
    public void aTapOnAnImageOpensTheGalleryThereWithAllTheImages() {
        signIn(ANA, ANA_PASSWORD);
        BandsListActivity list = launch(BandsListActivity.class);
        loadedList(list, R.id.bands_list).getChildAt(2).performClick();
        BandDetailActivity band = launch(started(list, BandDetailActivity.class));
        ViewPager images = (ViewPager) band.findViewById(R.id.gallery_item);
        images.setCurrentItem(2, false);

        // With the pager on its last page, the last attached child is that page. Tapping it opens
        // the gallery at position 2, with 3 pages and 3 thumbnails.
        images.getChildAt(images.getChildCount() - 1).performClick();
        Intent opened = started(band, SlideGalleryActivity.class);
        assertEquals(2, opened.getIntExtra("currentPosition", -1));
        SlideGalleryActivity gallery = launch(opened);

        ViewGroup galleryView = (ViewGroup) gallery.findViewById(R.id.scroll_gallery_view);
        ViewPager pages = (ViewPager) galleryView.getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(2, pages.getCurrentItem());
        // The gallery view holds the pager first and the thumbnail strip second.
        ViewGroup thumbnails = (ViewGroup) ((HorizontalScrollView) galleryView.getChildAt(1)).getChildAt(0);
        assertEquals(3, thumbnails.getChildCount());
    }

    @Test
    public void theFoodtrucksListOpensOneWithItsMenusAndPrices() {
        SharedPreferencesUtil.deleteUsageRecord(context, "FoodtruckDetailActivity");
        signIn(ANA, ANA_PASSWORD);
        FoodtrucksListActivity list = launch(FoodtrucksListActivity.class);
        RecyclerView rows = loadedList(list, R.id.foodtruck_list);
        assertEquals(3, rows.getAdapter().getItemCount());

        rows.getChildAt(0).performClick();
        FoodtruckDetailActivity foodtruck = launch(started(list, FoodtruckDetailActivity.class));
        assertEquals("El Choripanero", ((CollapsingToolbarLayout) foodtruck.findViewById(R.id.toolbar_layout)).getTitle());
        assertEquals(View.VISIBLE, foodtruck.findViewById(R.id.mrBiba).getVisibility());
        assertEquals(2, ((ViewPager) foodtruck.findViewById(R.id.gallery_item)).getAdapter().getCount());

        // Menus are nested lists: each menu row holds its own RecyclerView of products, and the
        // second menu is the drinks menu.
        RecyclerView menus = loadedList(foodtruck, R.id.products);
        View drinks = menus.getChildAt(1);
        assertEquals("Bebidas sin alcohol", text(drinks, R.id.menuName));
        View water = ((RecyclerView) drinks.findViewById(R.id.menuProducts)).getChildAt(0);
        assertEquals("Agua mineral", text(water, R.id.productName));
        assertEquals("$ 30", text(water, R.id.productPrice));
        // The back description is gone for the water but visible for the muzzarella checked below.
        assertEquals(View.GONE, water.findViewById(R.id.backProductDescription).getVisibility());

        // This is the second detail opened in this test, and its mrBiba view is gone.
        rows.getChildAt(1).performClick();
        FoodtruckDetailActivity pizza = launch(started(list, FoodtruckDetailActivity.class));
        assertEquals(View.GONE, pizza.findViewById(R.id.mrBiba).getVisibility());
        View muzzarella = ((RecyclerView) loadedList(pizza, R.id.products).getChildAt(0).findViewById(R.id.menuProducts)).getChildAt(0);
        assertEquals("$ 96", text(muzzarella, R.id.productPrice));
        assertEquals(View.VISIBLE, muzzarella.findViewById(R.id.backProductDescription).getVisibility());
        foodtruck.findViewById(R.id.mrBibaEnd).performClick();
    }

    @Test
    public void aFoodtruckRowBoundAgainShowsItsNameAndNoLogoOfTheEarlierOne() {
        signIn(ANA, ANA_PASSWORD);
        RecyclerView rows = loadedList(launch(FoodtrucksListActivity.class), R.id.foodtruck_list);
        FoodtrucksAdapter adapter = (FoodtrucksAdapter) rows.getAdapter();
        FoodtrucksAdapter.ViewHolder row = (FoodtrucksAdapter.ViewHolder) rows.getChildViewHolder(rows.getChildAt(0));
        FoodtrucksAdapter.ViewHolder other = (FoodtrucksAdapter.ViewHolder) rows.getChildViewHolder(rows.getChildAt(1));
        // The first truck's logo URL is kept so it can be evicted from Picasso's cache later.
        String logo = row.mFoodtruck.getImageUrls().get(0);
        waitFor("the logo", () -> row.mFoodtruckLogo.getDrawable() != null);
        // Advancing the main looper by a second lets anything the first bind posted run out, so
        // the rebind below starts from a settled row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Rebinding to the third truck must leave the name fully shown, neither hidden nor faded.
        adapter.bindViewHolder(row, 2);
        assertEquals(View.VISIBLE, row.mFoodtruckName.getVisibility());
        assertEquals(1f, row.mFoodtruckName.getAlpha(), 0f);

        // With the logo evicted, binding position 0 starts a fresh load, and rebinding the row to
        // 2 at once must keep that load out of this row. Binding the other row to 0 and waiting
        // for its logo gives the load time to finish. After that, the first row must have no
        // drawable.
        Picasso.with(context).invalidate(logo);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 2);
        adapter.bindViewHolder(other, 0);
        waitFor("the logo again", () -> other.mFoodtruckLogo.getDrawable() != null);
        assertNull(row.mFoodtruckLogo.getDrawable());
    }

    @Test
    public void aFailedLoadOfEitherListOffersARetry() {
        signIn(ANA, ANA_PASSWORD);
        // Snackbars show one at a time, so each list fails and retries in turn.
        loadedList(failThenRetry(BandsListActivity.class), R.id.bands_list);
        loadedList(failThenRetry(FoodtrucksListActivity.class), R.id.foodtruck_list);
    }
}
