/*
 * Exercises the registration form. A valid submission finishes the screen, opens main and leaves
 * credentials that a later signIn accepts. The two gender labels swap colours so that only the
 * tapped one is highlighted. Each field rule puts its own error on its layout, with focus on the
 * first failing field. An address already in use is reported on the email field while the screen
 * stays open.
 */
package io.belladex.beerinba.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.TextView;

import io.belladex.beerinba.AppTestSupport;
import io.belladex.beerinba.MainActivity;
import io.belladex.beerinba.R;
import io.belladex.beerinba.util.SharedPreferencesUtil;

import org.junit.Test;

public class SignUpActivityTest extends AppTestSupport {

    /**
     * Overwrites all seven fields before the single submit click, so repeated calls in one test
     * start from wholly new input, not from leftovers.
     */
    private static void fill(SignUpActivity signUp, String firstName, String lastName, String email, String age,
                             String phone, String password, String confirmation) {
        ((EditText) signUp.findViewById(R.id.input_first_name)).setText(firstName);
        ((EditText) signUp.findViewById(R.id.input_last_name)).setText(lastName);
        ((EditText) signUp.findViewById(R.id.input_email)).setText(email);
        ((EditText) signUp.findViewById(R.id.input_age)).setText(age);
        ((EditText) signUp.findViewById(R.id.input_phone)).setText(phone);
        ((EditText) signUp.findViewById(R.id.input_password)).setText(password);
        ((EditText) signUp.findViewById(R.id.input_password_confirm)).setText(confirmation);
        signUp.findViewById(R.id.submitButton).performClick();
    }

    @Test
    public void aValidFormRegistersLogsInAndTheUserCanLogInLater() {
        SignUpActivity signUp = launch(SignUpActivity.class);
        fill(signUp, "Lucía", "Gómez", "lucia@beerinba.com", "25", "1155550000", "malta12", "malta12");

        waitFor("the registration and login", signUp::isFinishing);
        started(signUp, MainActivity.class);
        assertEquals("lucia@beerinba.com", SharedPreferencesUtil.getUserEmail(context));

        // Logging in afresh with the new password and getting a non-empty token shows the account
        // was really created.
        assertFalse(signIn("lucia@beerinba.com", "malta12").isEmpty());
    }

    @Test
    public void theChosenGenderIsHighlightedAndTheOtherOneCleared() {
        SignUpActivity signUp = launch(SignUpActivity.class);
        TextView female = (TextView) signUp.findViewById(R.id.femaleTextView);
        TextView male = (TextView) signUp.findViewById(R.id.masculineTextView);
        int white = ContextCompat.getColor(signUp, R.color.white);

        female.performClick();
        assertEquals(white, ((ColorDrawable) female.getBackground()).getColor());
        assertEquals(ContextCompat.getColor(signUp, R.color.colorPrimary), female.getCurrentTextColor());

        male.performClick();
        assertEquals(white, ((ColorDrawable) male.getBackground()).getColor());
        // Tapping male gives female back a transparent background and white text, the reverse of
        // the highlighted look checked above.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) female.getBackground()).getColor());
        assertEquals(white, female.getCurrentTextColor());
    }

    @Test
    public void eachRuleMarksItsFieldAndFocusGoesToTheFirstBadOne() {
        SignUpActivity signUp = launch(SignUpActivity.class);

        // Every field but last name is bad here: an empty first name, an email with no domain, age
        // 17, a phone with dashes, a three-letter password and a confirmation that differs.
        fill(signUp, "", "Gómez", "lucia@", "17", "11-5555", "abc", "abd");
        assertEquals(signUp.getString(R.string.empty_input_error), error(signUp, R.id.input_layout_first_name));
        assertNull(error(signUp, R.id.input_layout_last_name));
        assertEquals(signUp.getString(R.string.invalid_email), error(signUp, R.id.input_layout_email));
        assertEquals(signUp.getString(R.string.age_restriction_error), error(signUp, R.id.input_layout_age));
        assertEquals(signUp.getString(R.string.must_be_number), error(signUp, R.id.input_layout_phone));
        assertEquals(signUp.getString(R.string.key_length_error), error(signUp, R.id.input_layout_password));
        assertEquals(signUp.getString(R.string.keys_not_matching), error(signUp, R.id.input_layout_password_confirm));
        // Several fields fail at once, yet focus lands on first name, the earliest failing field.
        assertTrue(signUp.findViewById(R.id.input_first_name).hasFocus());
        waitFor("the snackbar", () -> snackbar(signUp) != null);
        assertEquals(signUp.getString(R.string.review_inputs), snackbar(signUp));

        // Second round: first name is fine now and age is a word. A sixteen-letter password still
        // breaks the length rule, but because it matches its confirmation the mismatch error is
        // gone.
        fill(signUp, "Lucía", "Gómez", "lucia@beerinba.com", "veinte", "1155550000", "abcdefghijklmnop", "abcdefghijklmnop");
        assertNull(error(signUp, R.id.input_layout_first_name));
        assertEquals(signUp.getString(R.string.must_be_number), error(signUp, R.id.input_layout_age));
        assertEquals(signUp.getString(R.string.key_length_error), error(signUp, R.id.input_layout_password));
        assertNull(error(signUp, R.id.input_layout_password_confirm));
        assertTrue(signUp.findViewById(R.id.input_age).hasFocus());

        // An eleven-digit age lies beyond the int range and gets the same not-a-number message as
        // a word.
        fill(signUp, "Lucía", "Gómez", "lucia@beerinba.com", "99999999999", "1155550000", "malta12", "malta12");
        assertEquals(signUp.getString(R.string.must_be_number), error(signUp, R.id.input_layout_age));
    }

    @Test
    public void anEmailAlreadyRegisteredIsMarkedOnTheEmailField() {
        SignUpActivity signUp = launch(SignUpActivity.class);
        // Ana's address is already registered, so this otherwise valid form is refused by the
        // server.
        fill(signUp, "Ana", "López", ANA, "30", "1155550000", "otra1234", "otra1234");

        EditText email = (EditText) signUp.findViewById(R.id.input_email);
        // The refusal is set on the EditText itself rather than its TextInputLayout, so it is read
        // with getError on the field.
        waitFor("the refusal", () -> email.getError() != null);
        assertEquals(signUp.getString(R.string.email_already_exists), email.getError().toString());
        assertFalse(signUp.isFinishing());
    }
}
