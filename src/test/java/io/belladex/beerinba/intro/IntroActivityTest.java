/*
 * Drives the intro screen. Without stored credentials its button block is visible, and the login
 * and register buttons each start their own screen. After signIn the block is hidden, and once the
 * main looper has run for three seconds the screen moves on to login, which in turn starts main.
 */
package io.belladex.beerinba.intro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import io.belladex.beerinba.AppTestSupport;
import io.belladex.beerinba.MainActivity;
import io.belladex.beerinba.R;
import io.belladex.beerinba.login.LoginActivity;
import io.belladex.beerinba.login.SignUpActivity;

import java.time.Duration;

import org.junit.Test;

public class IntroActivityTest extends AppTestSupport {

    @Test
    public void withoutCredentialsShowsTheButtonsAndLoginOpensLoginActivity() {
        IntroActivity intro = launch(IntroActivity.class);

        assertEquals(View.VISIBLE, intro.findViewById(R.id.buttons).getVisibility());
        intro.findViewById(R.id.loginButton).performClick();
        started(intro, LoginActivity.class);
    }

    @Test
    public void registerOpensSignUp() {
        IntroActivity intro = launch(IntroActivity.class);

        intro.findViewById(R.id.registerButton).performClick();
        started(intro, SignUpActivity.class);
    }

    @Test
    public void withCredentialsTheVideoEndLeadsThroughLoginToMain() {
        signIn(ANA, ANA_PASSWORD);
        IntroActivity intro = launch(IntroActivity.class);
        assertEquals(View.GONE, intro.findViewById(R.id.buttons).getVisibility());

        // Moving the main looper's clock forward three seconds lets delayed work posted to the
        // main thread run. The next line needs that, since before it no LoginActivity has been
        // started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        LoginActivity login = launch(started(intro, LoginActivity.class));
        started(login, MainActivity.class);
    }
}
