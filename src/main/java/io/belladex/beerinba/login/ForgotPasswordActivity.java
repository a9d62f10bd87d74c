/*
 * Lets a user request a password-recovery email. On submit, the email field is validated; an
 * invalid field throws IllegalStateException, and its message is shown in a snackbar. A valid
 * address is sent through the API while a progress dialog covers the hidden form. On success the
 * field is cleared, the keyboard is hidden, a confirmation with an exit action appears and an
 * analytics event is logged. On failure an unknown user is flagged on the input, any other failure
 * offers a retry, and the error code goes to the tracker. Typing in the field clears any error on
 * its layout.
 */
package io.belladex.beerinba.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import io.fabric.sdk.android.Fabric;
import io.belladex.beerinba.R;
import io.belladex.beerinba.core.BibaAPI;
import io.belladex.beerinba.services.BibaApiException;
import io.belladex.beerinba.services.BibaCallback;
import io.belladex.beerinba.tracking.BibaTracker;

public class ForgotPasswordActivity extends AppCompatActivity {

    @Bind(R.id.input_layout_email)
    protected TextInputLayout mEmailInputLayout;
    @Bind(R.id.input_email)
    protected EditText mEmail;
    @Bind(R.id.submitButton)
    protected TextView mButton;
    @Bind(R.id.signupForm)
    protected View mSignUpForm;

    private ProgressDialog mProgressDialog;
    /**
     * Holds this activity so the anonymous callbacks can finish it or pass it as a context.
     */
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);

        mActivity = this;

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Created once and reused for every request through showProgress and hideProgress.
        mProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);

        setEditTextsListeners();
    }

    private void setEditTextsListeners() {

        mEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the error at once, so a message from validation or from the
                // server does not stay on screen while the user corrects the address.
                mEmailInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void submit() {
        // validateForm throws before sendEmail when the field is invalid, so no request is sent,
        // and the exception's message becomes the snackbar text.
        try {
            validateForm();
            sendEmail();
        } catch (IllegalStateException exception) {
            showSnackbar(exception.getMessage());
        }
    }

    private void sendEmail() {
        showProgress("Enviando correo");
        // The address is read when the request is sent, so a retry sends whatever the field holds
        // at that moment.
        new BibaAPI(this).recoverPassword(mEmail.getText().toString()).enqueue(new BibaCallback<Void>() {
            @Override
            public void success(Void payload) {
                hideProgress();
                hideKeyboard();
                showSuccessfulSendMessage();
                trackRecovery();
            }

            @Override
            public void failure(BibaApiException exception) {

                // Only the user_not_found code is shown on the field; every other failure,
                // including a null exception or a null code, gets the retry snackbar.
                if (exception != null && exception.getError() != null && "user_not_found".equals(exception.getError())) {
                    mEmailInputLayout.setError("No existe un usuario con este email");
                } else {
                    showRetry();
                }

                // The tracker is called only when there is an error code to report.
                if (exception != null && exception.getError() != null) {
                    new BibaTracker(mActivity).trackCaughtError(true, ForgotPasswordActivity.class.getSimpleName(), "sendEmail", exception.getError());
                }

                hideProgress();
            }
        });
    }

    private void validateForm() {

        boolean valid = true;
        // This is always true here, so an invalid field always takes focus.
        boolean requestFocus = true;

        if (TextUtils.isEmpty(mEmail.getText())) {
            mEmailInputLayout.setError(getString(R.string.empty_input_error));
            valid = false;
            resolveFocusRequest(requestFocus, mEmail);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(mEmail.getText().toString()).matches()) {
            mEmailInputLayout.setError(getString(R.string.invalid_email));
            valid = false;
            resolveFocusRequest(requestFocus, mEmail);
        } else {
            mEmailInputLayout.setError(null);
        }

        if (!valid) {
            throw new IllegalStateException(getString(R.string.review_inputs));
        }
    }

    private void resolveFocusRequest(boolean request, View view) {
        if (request) {
            view.requestFocus();
        }
    }

    private void showProgress(String message) {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
        // The form is hidden while the dialog is up, and hideProgress makes it visible again.
        mSignUpForm.setVisibility(View.INVISIBLE);
    }

    private void hideProgress() {
        mProgressDialog.dismiss();
        mSignUpForm.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // A request may still be running, so its dialog is closed before the window goes away.
        hideProgress();
        super.onDestroy();
    }

    private void showSnackbar(String message) {
        Snackbar.make(mEmailInputLayout, message, Snackbar.LENGTH_SHORT).show();
    }

    private void showRetry() {
        // LENGTH_INDEFINITE keeps the bar up until its action is pressed; the retry calls
        // sendEmail directly and skips validation.
        final Snackbar snackbar = Snackbar.make(mEmail, "Problema de conexión", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("REINTENTAR", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    private void showSuccessfulSendMessage() {

        // Clearing the text also fires the text watcher, which removes any error on the layout.
        mEmail.setText("");
        final Snackbar snackbar = Snackbar.make(mButton, "¡Listo, se envió un correo a tu cuenta!", Snackbar.LENGTH_INDEFINITE);

        // The snackbar's own message view is looked up by the support library's snackbar_text id
        // so that a tick icon can be placed before the text, centered vertically.
        final TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tick, 0, 0, 0);
        textView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.snackbar_icon_padding));

        snackbar.setAction("SALIR", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
                // The listener runs inside an anonymous class, so the activity is finished through
                // the stored reference, which closes the screen after a successful send.
                mActivity.finish();
            }
        });
        snackbar.show();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);
    }

    private void trackRecovery() {
        // Fabric is set up here only if it is not already running, so that Answers has an
        // initialized kit before the event is logged.
        if (!Fabric.isInitialized()) {
            Fabric.with(this, new Crashlytics());
        }

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Password recovery")
                .putContentId("password"));
    }
}
