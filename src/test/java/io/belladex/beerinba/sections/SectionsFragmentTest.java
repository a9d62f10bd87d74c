/*
 * Tests the home screen in MainActivity after signIn. Large section rows, grid cells and the
 * footer show their texts and open their screens, while the directions cell opens a maps link. The
 * guide types its greeting only on a first visit. The alcohol estimate asks for a weight once and
 * colours its status by level. The ride shortcut opens the ride app when a launcher activity for
 * it exists, otherwise its store page.
 */
package io.belladex.beerinba.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.belladex.beerinba.AppTestSupport;
import io.belladex.beerinba.MainActivity;
import io.belladex.beerinba.R;
import io.belladex.beerinba.balance.AccountBalanceActivity;
import io.belladex.beerinba.bands.BandsListActivity;
import io.belladex.beerinba.education.BrewerEducationActivity;
import io.belladex.beerinba.foodtrucks.FoodtrucksListActivity;
import io.belladex.beerinba.stores.StoresListActivity;
import io.belladex.beerinba.tickets.TicketsActivity;
import io.belladex.beerinba.util.SharedPreferencesUtil;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SectionsFragmentTest extends AppTestSupport {

    /**
     * Every home screen here needs a signed-in user, so the sign-in comes before the launch.
     */
    private MainActivity home() {
        signIn(ANA, ANA_PASSWORD);
        return launch(MainActivity.class);
    }

    /**
     * getChildAt indexes the views currently laid out, which for the top rows of these lists
     * matches their adapter position.
     */
    private static View row(MainActivity home, int listId, int position) {
        return ((RecyclerView) home.findViewById(listId)).getChildAt(position);
    }

    @Test
    public void theSectionsShowTheirTextsIconsAndShadesAndOpenTheirScreens() {
        MainActivity home = home();
        View tickets = row(home, R.id.sections, 0);
        View balance = row(home, R.id.sections, 1);
        assertEquals("Comprar\nentradas", text(tickets, R.id.description));
        assertEquals("Mis fichas", text(balance, R.id.description));
        assertEquals(R.drawable.ic_ticket, shadowOf(((ImageView) tickets.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_balance, shadowOf(((ImageView) balance.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        // The two large rows alternate background shades: black1 first, then black2.
        assertEquals(ContextCompat.getColor(home, R.color.black1), ((ColorDrawable) tickets.getBackground()).getColor());
        assertEquals(ContextCompat.getColor(home, R.color.black2), ((ColorDrawable) balance.getBackground()).getColor());

        String[] grid = new String[4];
        for (int i = 0; i < 4; i++) {
            grid[i] = text(row(home, R.id.small_sections, i), R.id.description);
        }
        assertEquals(Arrays.asList("Cerveceras\nparticipantes", "¿Cómo llegar?", "Bandas", "Gastronomía"), Arrays.asList(grid));
        View footer = home.findViewById(R.id.bottomLayout);
        assertEquals("Educación cervecera", text(footer, R.id.description));

        tickets.performClick();
        started(home, TicketsActivity.class);
        balance.performClick();
        started(home, AccountBalanceActivity.class);
        row(home, R.id.small_sections, 0).performClick();
        started(home, StoresListActivity.class);
        row(home, R.id.small_sections, 1).performClick();
        // The directions cell starts a plain VIEW intent with a maps URL, not an app screen, so it
        // is read directly instead of through started.
        Intent directions = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("http://maps.google.com/maps?daddr=-34.5695828,-58.4242594", directions.getDataString());
        row(home, R.id.small_sections, 2).performClick();
        started(home, BandsListActivity.class);
        row(home, R.id.small_sections, 3).performClick();
        started(home, FoodtrucksListActivity.class);
        footer.performClick();
        started(home, BrewerEducationActivity.class);
    }

    @Test
    public void theGuideTypesOnTheFirstVisitOnlyAndClosing() {
        // Wiping the usage record makes this a first visit, which is when the guide shows.
        SharedPreferencesUtil.deleteAllUsageRecord(context);
        MainActivity home = home();
        View guide = home.findViewById(R.id.mrBiba);
        TextView message = (TextView) home.findViewById(R.id.mrbibaMessage);
        assertEquals(View.VISIBLE, guide.getVisibility());

        // Waits for at least four characters, then checks that the text is a proper prefix of the
        // sentence, showing it is typed out gradually rather than set all at once.
        waitFor("the first letters", () -> message.getText().length() >= 4);
        String typed = message.getText().toString();
        String sentence = "Hola, soy Mr. BIBA, y te voy a ayudar a medida que utilices la aplicación.";
        assertTrue(typed, typed.length() < sentence.length() && sentence.startsWith(typed));

        home.findViewById(R.id.mrBibaEnd).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // A fresh MainActivity no longer shows the guide after it was closed, so the visit was
        // recorded.
        assertEquals(View.GONE, launch(MainActivity.class).findViewById(R.id.mrBiba).getVisibility());
    }

    @Test
    public void theWeightIsAskedOnceAndTheEstimateShowsWithItsStatus() {
        MainActivity home = home();
        TextView starter = (TextView) home.findViewById(R.id.startAlcohol);
        assertEquals(View.VISIBLE, starter.getVisibility());

        starter.performClick();
        // An empty answer saves nothing: the weight stays 0 and the starter stays visible.
        answerDialog("");
        assertEquals(View.VISIBLE, starter.getVisibility());
        assertEquals(0, (int) SharedPreferencesUtil.getUserWeight(context));

        starter.performClick();
        answerDialog("70");
        assertEquals(70, (int) SharedPreferencesUtil.getUserWeight(context));
        View reading = home.findViewById(R.id.alcoholContainer);
        waitFor("the estimate", () -> reading.getVisibility() == View.VISIBLE);
        // For a 70 weight the estimate is shown with a decimal comma, and the status is the
        // high-grade prompt in red_alert.
        assertEquals("1,02", text(home, R.id.alcohol));
        TextView status = (TextView) home.findViewById(R.id.alcoholStatus);
        assertEquals("GRADO ALTO: ¡Tocá para pedir un auto!", status.getText().toString());
        assertEquals(ContextCompat.getColor(home, R.color.red_alert), status.getCurrentTextColor());
    }

    @Test
    public void aStoredWeightGivesTheModerateAndLowStatuses() {
        // A stored weight skips the question. At 100 the status is the moderate text in blonde,
        // and at 150 the lower estimate of 0,48 gets the low status in green.
        SharedPreferencesUtil.saveWeight(context, 100);
        MainActivity home = home();
        TextView status = (TextView) home.findViewById(R.id.alcoholStatus);
        waitFor("the estimate", () -> status.getText().length() > 0);
        assertEquals(home.getString(R.string.moderate_alcohol), status.getText().toString());
        assertEquals(ContextCompat.getColor(home, R.color.blonde), status.getCurrentTextColor());

        SharedPreferencesUtil.saveWeight(context, 150);
        MainActivity lighter = launch(MainActivity.class);
        TextView lowStatus = (TextView) lighter.findViewById(R.id.alcoholStatus);
        waitFor("the estimate", () -> lowStatus.getText().length() > 0);
        assertEquals("GRADO BAJO", lowStatus.getText().toString());
        assertEquals("0,48", text(lighter, R.id.alcohol));
        assertEquals(ContextCompat.getColor(home, R.color.green), lowStatus.getCurrentTextColor());
    }

    @Test
    public void leavingBeforeTheEstimateArrivesDropsIt() {
        SharedPreferencesUtil.saveWeight(context, 100);
        signIn(ANA, ANA_PASSWORD);
        // The activity is created, started, stopped and destroyed before the estimate can come
        // back, and letLateAnswersArrive then lets that answer arrive. With no assertions, the
        // test passes as long as nothing throws.
        Robolectric.buildActivity(MainActivity.class).create().start().stop().destroy();
        letLateAnswersArrive();
    }

    @Test
    public void aFailedEstimateTurnsTheLoadingTextIntoARetry() {
        SharedPreferencesUtil.saveWeight(context, 70);
        String token = signIn(ANA, ANA_PASSWORD);
        // Keeping the valid token but storing an unknown email makes the estimate request fail.
        SharedPreferencesUtil.saveCredentials(context, token, "nadie@beerinba.com");
        MainActivity home = launch(MainActivity.class);
        TextView loading = (TextView) home.findViewById(R.id.loadingAlcohol);

        // A click listener on the loading text appears with the failure, turning the text into a
        // retry.
        waitFor("the failure", () -> loading.hasOnClickListeners());
        assertEquals("Toca para obtener grado de alcohol en sangre", loading.getText().toString());

        // With the real email restored, tapping retry removes the listener again right away while
        // the new request is under way.
        SharedPreferencesUtil.saveCredentials(context, token, ANA);
        loading.performClick();
        assertEquals(false, loading.hasOnClickListeners());
    }

    @Test
    public void theRideOpensTheRideAppWhenInstalledElseItsStorePage() {
        MainActivity home = home();
        View ride = home.findViewById(R.id.cabifyLayout);

        ride.performClick();
        // With no ride app installed, the tap opens the app's store page through a market URI.
        assertEquals("market://details?id=com.cabify.rider", shadowOf(home).getNextStartedActivity().getDataString());

        // Registers an activity with a MAIN/LAUNCHER filter for the ride app's package in the
        // shadow package manager. The app then counts as installed, and the next tap starts that
        // component.
        ComponentName rideApp = new ComponentName("com.cabify.rider", "com.cabify.rider.Main");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(rideApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(rideApp, launcher);
        ride.performClick();
        assertEquals(rideApp, shadowOf(home).getNextStartedActivity().getComponent());
    }
}
