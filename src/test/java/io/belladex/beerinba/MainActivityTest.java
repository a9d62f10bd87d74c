/*
 * Drives MainActivity's options menu for a signed-in user along two paths. Logout must start
 * LoginActivity, finish the main screen and leave an empty stored token. The FAQs item opens
 * FAQsActivity, whose first load is made to fail and is then retried. Before counting items, the
 * test waits until the list has an adapter and laid-out rows.
 */
package io.belladex.beerinba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.belladex.beerinba.faqs.FAQsActivity;
import io.belladex.beerinba.intro.IntroActivity;
import io.belladex.beerinba.login.LoginActivity;
import io.belladex.beerinba.util.SharedPreferencesUtil;

import org.junit.Test;

public class MainActivityTest extends AppTestSupport {

    @Test
    public void logoutRemovesTheTokenAndTheNextStartAsksForALoginAgain() {
        signIn(ANA, ANA_PASSWORD);
        MainActivity main = launch(MainActivity.class);

        shadowOf(main).clickMenuItem(R.id.action_logout);

        started(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", SharedPreferencesUtil.getToken(context));
        // The next start is checked by launching IntroActivity again; with the token gone, its
        // buttons view is visible.
        assertEquals(View.VISIBLE, launch(IntroActivity.class).findViewById(R.id.buttons).getVisibility());
    }

    @Test
    public void theFaqsListTheQuestionsAndAFailedLoadCanBeRetried() {
        signIn(ANA, ANA_PASSWORD);
        MainActivity main = launch(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_faqs);
        started(main, FAQsActivity.class);

        FAQsActivity faqs = failThenRetry(FAQsActivity.class);
        RecyclerView list = (RecyclerView) faqs.findViewById(R.id.faqs);
        waitFor("the questions", () -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        // Each FAQ row shows exactly two visible texts.
        assertEquals(2, visibleTexts(list.getChildAt(0)).size());
    }
}
