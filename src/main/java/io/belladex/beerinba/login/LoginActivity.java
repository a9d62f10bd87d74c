/*
 * Login screen that checks an email and password locally, authenticates them with the backend and
 * on success opens MainActivity and closes itself. A button click copies the inputs into mEmail
 * and mPassword. login then validates them, hides the form behind a progress dialog and enqueues
 * the authentication call, whose callback routes to onLoginSuccess or to an onLoginFailed that
 * restores the form. When a token and an email are already stored, onCreate goes straight to
 * onLoginSuccess without any request. Outcomes are reported as Answers login events, and Fabric is
 * set up first if needed.
 */
package io.belladex.beerinba.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;

import io.fabric.sdk.android.Fabric;
import io.belladex.beerinba.MainActivity;
import io.belladex.beerinba.R;
import io.belladex.beerinba.core.BibaAPI;
import io.belladex.beerinba.services.BibaApiException;
import io.belladex.beerinba.services.BibaCallback;
import io.belladex.beerinba.services.dto.AuthenticationIntent;
import io.belladex.beerinba.services.dto.AuthenticationResponse;
import io.belladex.beerinba.util.SharedPreferencesUtil;

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";
    @Bind(R.id.input_email) EditText mEmailText;
    @Bind(R.id.input_password) EditText mPasswordText;
    @Bind(R.id.btn_login) TextView mLoginButton;
    @Bind(R.id.link_signup) TextView mSignupLink;
    @Bind(R.id.forgotPassword) TextView mForgotPassword;
    @Bind(R.id.loginForm) View mLoginForm;
    @Bind(R.id.input_layout_email) protected TextInputLayout mEmailInputLayout;
    @Bind(R.id.input_layout_password) protected TextInputLayout mPasswordInputLayout;
    /**
     * These hold the last submitted input. The click listener sets them before calling login, and
     * validate reads them, so login expects them to be set first.
     */
    private String mPassword;
    private String mEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView so the views exist, and it must precede the listener
        // setup below, which dereferences the bound fields.
        ButterKnife.bind(this);

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmail = mEmailText.getText().toString();
                mPassword = mPasswordText.getText().toString();
                login();
            }
        });

        mSignupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start the Signup activity
                Intent intent = new Intent(getApplicationContext(), SignUpActivity.class);
                startActivity(intent);
            }
        });

        // With stored credentials the user skips the form and goes directly to MainActivity. The
        // listeners below are still attached, but this activity is already finishing.
        if (userCredentialsAvailable()) {
            getUserAsync();
        }

        setEditTextListeners();

        mForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startForgotPasswordActivity();
            }
        });
    }

    private void startForgotPasswordActivity() {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Any edit clears that field's error, so a stale message disappears once the user starts
     * typing. validate sets it again on the next submit.
     */
    private void setEditTextListeners() {
        // Cancel error if EmailText touched
        mEmailText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEmailInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Cancel error if PasswordText touched
        mPasswordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPasswordInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * No request is made here. An empty response is passed with saveCredentials false, so its
     * token is never read and the stored credentials stay unchanged.
     */
    private void getUserAsync() {
        // Force login with the stored credentials
        onLoginSuccess(new AuthenticationResponse(), false);
    }

    /**
     * Both the token and the email must be non-empty. TextUtils.isEmpty also treats null as empty,
     * so preferences that were never saved count as unavailable.
     */
    private boolean userCredentialsAvailable() {
        return !TextUtils.isEmpty(SharedPreferencesUtil.getToken(this)) &&
                !TextUtils.isEmpty(SharedPreferencesUtil.getUserEmail(this));
    }

    public void login() {
        Log.d(TAG, "Login");

        // Invalid input only restores the form, with no snackbar and no analytics event. The field
        // errors set by validate show the reason.
        if (!validate()) {
            onLoginFailed();
            return;
        }

        // Hiding the form and disabling the button before the request keeps a second tap from
        // enqueuing another call while one is pending.
        hideLoginForm();

        final ProgressDialog progressDialog = new ProgressDialog(this,
                R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.login_authenticating));
        progressDialog.show();

        BibaAPI service = new BibaAPI(this);
        // A response that reports unsuccessful auth shows a generic message, while an API failure
        // shows the invalid-credentials message. Both paths dismiss the dialog after handling the
        // outcome.
        service.authenticateUser(new AuthenticationIntent(mEmail, mPassword)).enqueue(new BibaCallback<AuthenticationResponse>() {
            @Override
            public void success(AuthenticationResponse authenticationResponse) {
                if (authenticationResponse.authSuccedeed()) {
                    onLoginSuccess(authenticationResponse, true);
                } else {
                    onLoginFailed(getString(R.string.something_went_wrong));
                }
                progressDialog.dismiss();
            }

            @Override
            public void failure(BibaApiException apiException) {
                onLoginFailed(getString(R.string.username_or_key_invalid_error));
                progressDialog.dismiss();
            }
        });
    }

    private void hideLoginForm() {
        // The keyboard is hidden only when some view has focus, because its window token is needed
        // to dismiss the input method.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        mLoginForm.setVisibility(View.INVISIBLE);
        mLoginButton.setEnabled(false);
    }

    private void showLoginForm() {
        mLoginForm.setVisibility(View.VISIBLE);
        mLoginButton.setEnabled(true);
    }

    /**
     * Moving the task to the back keeps this activity alive instead of finishing it and returning
     * to the previous screen.
     */
    @Override
    public void onBackPressed() {
        // Send the task to the background instead of going back
        moveTaskToBack(true);
    }

    /**
     * The token is stored with mEmail, the address from the form. finish removes this screen, so
     * pressing back in MainActivity does not return here.
     */
    public void onLoginSuccess(AuthenticationResponse authenticationResponse, boolean saveCredentials) {
        if (saveCredentials)
            SharedPreferencesUtil.saveCredentials(this, authenticationResponse.getToken(), mEmail);

        trackSuccessfulLogin();

        Intent onLoginIntent = new Intent(this, MainActivity.class);
        startActivity(onLoginIntent);
        finish();
    }

    public void onLoginFailed() {
        showLoginForm();
    }

    /**
     * This variant handles server outcomes: it shows the message, restores the form and records
     * the message as the failure reason.
     */
    public void onLoginFailed(String message) {
        showSnackbar(message);
        showLoginForm();
        trackFailedLogin(message);
    }

    public boolean validate() {
        boolean valid = true;

        // validate email
        if (mEmail.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(mEmail).matches()) {
            mEmailInputLayout.setError("Email inválido");
            valid = false;
        } else {
            mEmailInputLayout.setError(null);
        }

        // validate password
        if (mPassword.isEmpty() || mPassword.length() < 4) {
            mPasswordInputLayout.setError("Clave inválida");
            valid = false;
        } else {
            mPasswordInputLayout.setError(null);
        }

        return valid;
    }

    private void showSnackbar(String message) {
        // The snackbar is anchored on the email field, which is used to find a parent view to
        // attach it to.
        Snackbar.make(mEmailText, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Fabric is initialized with Crashlytics if it is not already running, so Answers has a live
     * Fabric instance to report through.
     */
    private void trackFailedLogin(String reason) {
        if(!Fabric.isInitialized())
            Fabric.with(this, new Crashlytics());
        Answers.getInstance().logLogin(new LoginEvent()
                .putSuccess(false)
                .putCustomAttribute("reason", reason));
    }

    /**
     * A successful login is logged with no reason attribute. It is reached both after a real
     * authentication and on the stored-credential shortcut.
     */
    private void trackSuccessfulLogin() {
        if(!Fabric.isInitialized())
            Fabric.with(this, new Crashlytics());
        Answers.getInstance().logLogin(new LoginEvent()
                .putSuccess(true));
    }
}
