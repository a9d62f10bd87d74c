/*
 * Checks the password reset form. A registered address gets a success snackbar and the field is
 * emptied. An unknown address gets the server's refusal on the field's layout. Empty or malformed
 * input is flagged on the field straight after the click.
 */
package io.belladex.beerinba.login;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import io.belladex.beerinba.AppTestSupport;
import io.belladex.beerinba.R;

import org.junit.Test;

public class ForgotPasswordActivityTest extends AppTestSupport {

    /**
     * Types the address, taps submit and returns whatever error the email layout shows right after
     * the click, so local validation errors can be read without waiting.
     */
    private static CharSequence submit(ForgotPasswordActivity screen, String email) {
        ((EditText) screen.findViewById(R.id.input_email)).setText(email);
        screen.findViewById(R.id.submitButton).performClick();
        return error(screen, R.id.input_layout_email);
    }

    @Test
    public void aRegisteredEmailGetsTheMailAndTheFieldIsCleared() {
        ForgotPasswordActivity screen = launch(ForgotPasswordActivity.class);
        submit(screen, ANA);

        waitFor("the answer", () -> snackbar(screen) != null);
        assertEquals("¡Listo, se envió un correo a tu cuenta!", snackbar(screen));
        assertEquals("", ((EditText) screen.findViewById(R.id.input_email)).getText().toString());
    }

    @Test
    public void anUnknownEmailIsMarkedOnTheField() {
        ForgotPasswordActivity screen = launch(ForgotPasswordActivity.class);
        submit(screen, "nadie@beerinba.com");

        TextInputLayout layout = (TextInputLayout) screen.findViewById(R.id.input_layout_email);
        waitFor("the refusal", () -> layout.getError() != null);
        assertEquals("No existe un usuario con este email", layout.getError());
    }

    @Test
    public void anEmptyOrBadEmailIsMarkedWithoutARequest() {
        ForgotPasswordActivity screen = launch(ForgotPasswordActivity.class);

        assertEquals(screen.getString(R.string.empty_input_error), submit(screen, ""));
        assertEquals(screen.getString(R.string.invalid_email), submit(screen, "ana@"));
        // After the two local rejections, a review-inputs snackbar is expected instead of the
        // reset success message.
        waitFor("the snackbar", () -> snackbar(screen) != null);
        assertEquals(screen.getString(R.string.review_inputs), snackbar(screen));
    }
}
