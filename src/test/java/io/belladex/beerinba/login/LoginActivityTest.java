/*
 * Covers the login screen. Correct credentials finish it, start main and store the email and a
 * non-empty token through SharedPreferencesUtil. A wrong password keeps the form visible with a
 * snackbar and leaves the stored token empty. Invalid input is marked per field and starts no
 * activity, and the two links open their screens.
 */
package io.belladex.beerinba.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import io.belladex.beerinba.AppTestSupport;
import io.belladex.beerinba.MainActivity;
import io.belladex.beerinba.R;
import io.belladex.beerinba.util.SharedPreferencesUtil;

import org.junit.Test;

public class LoginActivityTest extends AppTestSupport {

    /**
     * Fills both fields and submits. Callers wait afterwards when they need the server's answer.
     */
    private static void fill(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void theRightPasswordStoresTheCredentialsAndOpensMain() {
        LoginActivity login = launch(LoginActivity.class);
        fill(login, ANA, ANA_PASSWORD);

        // Waiting until the screen is finishing puts the checks below after the login answer has
        // been handled.
        waitFor("the login", login::isFinishing);
        started(login, MainActivity.class);
        assertEquals(ANA, SharedPreferencesUtil.getUserEmail(context));
        assertEquals(false, SharedPreferencesUtil.getToken(context).isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndTheFormAgain() {
        LoginActivity login = launch(LoginActivity.class);
        fill(login, ANA, "wrong-one");

        waitFor("the refusal", () -> snackbar(login) != null);
        assertEquals(login.getString(R.string.username_or_key_invalid_error), snackbar(login));
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginForm).getVisibility());
        assertEquals("", SharedPreferencesUtil.getToken(context));
    }

    @Test
    public void aBadEmailAndAShortPasswordAreMarkedAndNothingIsSent() {
        LoginActivity login = launch(LoginActivity.class);
        fill(login, "abc", "abc");

        // With "abc" for both fields, the email fails its format check and the password is
        // rejected too, each message on its own layout.
        assertEquals("Email inválido", error(login, R.id.input_layout_email));
        assertEquals("Clave inválida", error(login, R.id.input_layout_password));
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginForm).getVisibility());
        // No started activity shows that local validation stopped the login before any screen was
        // opened.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theLinksOpenForgotPasswordAndSignUp() {
        LoginActivity login = launch(LoginActivity.class);

        login.findViewById(R.id.forgotPassword).performClick();
        started(login, ForgotPasswordActivity.class);
        login.findViewById(R.id.link_signup).performClick();
        started(login, SignUpActivity.class);
    }
}
