/*
 * Runs the sign-up screen: it collects personal details, validates them, registers the user with
 * BibaAPI and then logs in with the same email and password. A click on the submit control calls
 * submit, which runs validateForm. validateForm marks the bad fields and throws
 * IllegalStateException, so registerUser is reached only when every field passes. The registration
 * callback starts login. A successful login saves the token and email and opens MainActivity. The
 * gender string is set by the two option handlers and read when the request is built. The shared
 * progress dialog and the form's visibility switch between the pending and idle states. Every
 * sign-up result is reported through Answers.
 */
package io.belladex.beerinba.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;

import io.fabric.sdk.android.Fabric;
import io.belladex.beerinba.MainActivity;
import io.belladex.beerinba.R;
import io.belladex.beerinba.core.BibaAPI;
import io.belladex.beerinba.services.BibaApiException;
import io.belladex.beerinba.services.BibaCallback;
import io.belladex.beerinba.services.dto.AuthenticationIntent;
import io.belladex.beerinba.services.dto.AuthenticationResponse;
import io.belladex.beerinba.services.dto.RegistrationIntent;
import io.belladex.beerinba.services.dto.RegistrationResponse;
import io.belladex.beerinba.util.BibaApiUtil;
import io.belladex.beerinba.util.SharedPreferencesUtil;

public class SignUpActivity extends AppCompatActivity {

    /**
     * The form container is hidden while a request is pending and shown again by hideProgress.
     */
    @Bind(R.id.signupForm) protected View mSignUpForm;
    @Bind(R.id.input_layout_first_name) protected TextInputLayout mFirstNameInputLayout;
    @Bind(R.id.input_first_name) protected EditText mFirstName;

    @Bind(R.id.input_layout_last_name) protected TextInputLayout mLastNameInputLayout;
    @Bind(R.id.input_last_name) protected EditText mLastName;

    @Bind(R.id.input_layout_email) protected TextInputLayout mEmailInputLayout;
    @Bind(R.id.input_email) protected EditText mEmail;

    @Bind(R.id.input_layout_age) protected TextInputLayout mAgeInputLayout;
    @Bind(R.id.input_age) protected EditText mAge;

    @Bind(R.id.input_layout_phone) protected TextInputLayout mPhoneInputLayout;
    @Bind(R.id.input_phone) protected EditText mPhone;

    @Bind(R.id.input_layout_password) protected TextInputLayout mPasswordInputLayout;
    @Bind(R.id.input_password) protected EditText mPassword;

    @Bind(R.id.input_layout_password_confirm) protected TextInputLayout mPasswordConfirmInputLayout;
    @Bind(R.id.input_password_confirm) protected EditText mPasswordConfirm;

    @Bind(R.id.masculineTextView) protected TextView mMasculineView;
    @Bind(R.id.femaleTextView) protected TextView mFemaleView;


    @Bind(R.id.submitButton) protected TextView mButton;

    /**
     * Created once in onCreate and reused for both the registration and login messages. onDestroy
     * dismisses it.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Starts as "undefined" and is sent that way if the user never taps either option. Only
     * onFemaleSelected and onMasculineSelected change it, to "female" or "male".
     */
    private String gender = "undefined";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Must come after setContentView, because the lookups search the inflated layout. The
        // listeners set up below dereference the bound fields.
        ButterKnife.bind(this);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        mProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);

        setEditTextsListeners();
    }

    /**
     * Each watcher clears the error on its own field's layout as soon as that field's text
     * changes. An error from the last validation therefore disappears while the user types instead
     * of waiting for the next submit.
     */
    private void setEditTextsListeners() {

        mFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mFirstNameInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mLastNameInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEmailInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mAgeInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPhoneInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPasswordInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPasswordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPasswordConfirmInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


    /**
     * Called when the female option is selected, changing the gender
     * instance variable to 'female' and updating UI as well.
     */
    public void onFemaleSelected(View view) {
        // Only the opposite option needs resetting. With "undefined" neither view was highlighted,
        // and tapping female again just reapplies the same colours.
        if ("male".equals(this.gender)) {
            this.unCheck(mMasculineView);
        }

        check(mFemaleView);
        this.gender = "female";
    }

    /**
     * Called when the masculine option is selected, changing the gender
     * instance variable to 'male' and updating UI as well.
     */
    public void onMasculineSelected(View view) {
        if ("female".equals(this.gender)) {
            this.unCheck(mFemaleView);
        }

        check(mMasculineView);
        this.gender = "male";
    }

    /**
     * Selected means a white background with primary-coloured text. unCheck reverses this to a
     * transparent background with white text.
     */
    private void check(TextView view) {
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        view.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    private void unCheck(TextView view) {
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    /**
     * Triggers the sign-up action: validates the form and registers the user.
     * On a validation error a snackbar with the error message is shown.
     */
    public void submit() {
        try {
            // validateForm throws before registerUser, so no request is sent for an invalid form.
            // Only IllegalStateException is caught, and its message is the review_inputs string.
            validateForm();
            registerUser();
        }catch(IllegalStateException exception) {
            trackFailedSignUp("Bad form fill");
            showSnackbar(exception.getMessage());
        }
    }

    /**
     * Validates every field, showing an error on each invalid one and
     * requesting focus on the first invalid field in form order.
     * Throws IllegalStateException if any field is invalid.
     */
    private void validateForm() {
        boolean valid = true;
        // Stays true until the first invalid field takes focus. First name can call requestFocus
        // directly because the flag is always true at that point. Example: first name filled,
        // email empty, age "15" gives errors on both email and age, but only email receives focus.
        boolean requestFocus = true;

        if( TextUtils.isEmpty(mFirstName.getText()) ) {
            mFirstNameInputLayout.setError(getString(R.string.empty_input_error));
            valid = false;
            mFirstName.requestFocus();
            requestFocus = false;
        }else {
            // Clearing on the valid branch removes an error left over from a previous submit.
            mFirstNameInputLayout.setError(null);
        }

        if( TextUtils.isEmpty(mLastName.getText()) ) {
            mLastNameInputLayout.setError(getString(R.string.empty_input_error));
            valid = false;
            resolveFocusRequest(requestFocus, mLastName);
            requestFocus = false;
        }else {
            mLastNameInputLayout.setError(null);
        }

        if( TextUtils.isEmpty(mEmail.getText()) ) {
            mEmailInputLayout.setError(getString(R.string.empty_input_error));
            valid = false;
            resolveFocusRequest(requestFocus, mEmail);
            requestFocus = false;
        }else if(!Patterns.EMAIL_ADDRESS.matcher(mEmail.getText().toString()).matches()) {
            mEmailInputLayout.setError(getString(R.string.invalid_email));
            valid = false;
            resolveFocusRequest(requestFocus, mEmail);
            requestFocus = false;
        }else {
            mEmailInputLayout.setError(null);
        }

        if( TextUtils.isEmpty(mAge.getText()) ) {
            mAgeInputLayout.setError(getString(R.string.empty_input_error));
            valid = false;
            resolveFocusRequest(requestFocus, mAge);
            requestFocus = false;
        }else if(!TextUtils.isDigitsOnly(mAge.getText()) || mAge.length() > 9) {
            mAgeInputLayout.setError(getString(R.string.must_be_number));
            valid = false;
            resolveFocusRequest(requestFocus, mAge);
            requestFocus = false;
        }else if(Integer.valueOf(mAge.getText().toString()) < 18) {
            mAgeInputLayout.setError(getString(R.string.age_restriction_error));
            valid = false;
            resolveFocusRequest(requestFocus, mAge);
            requestFocus = false;
        }else {
            mAgeInputLayout.setError(null);
        }

        if( TextUtils.isEmpty(mPhone.getText()) ) {
            mPhoneInputLayout.setError(getString(R.string.empty_input_error));
            valid = false;
            resolveFocusRequest(requestFocus, mPhone);
            requestFocus = false;
        }else if(!TextUtils.isDigitsOnly(mPhone.getText())) {
            mPhoneInputLayout.setError(getString(R.string.must_be_number));
            valid = false;
            resolveFocusRequest(requestFocus, mPhone);
            requestFocus = false;
        }else {
            mPhoneInputLayout.setError(null);
        }

        if( TextUtils.isEmpty(mPassword.getText()) ) {
            mPasswordInputLayout.setError(getString(R.string.empty_input_error));
            valid = false;
            resolveFocusRequest(requestFocus, mPassword);
            requestFocus = false;
        }else if( mPassword.getText().toString().isEmpty() || mPassword.getText().toString().length() < 4 || mPassword.getText().toString().length() > 15) {
            mPasswordInputLayout.setError(getString(R.string.key_length_error));
            valid = false;
            resolveFocusRequest(requestFocus, mPassword);
            requestFocus = false;
        } else {
            mPasswordInputLayout.setError(null);
        }

        if( TextUtils.isEmpty(mPasswordConfirm.getText()) ) {
            mPasswordConfirmInputLayout.setError(getString(R.string.empty_input_error));
            valid = false;
            // As the last field, it leaves requestFocus alone because no later field reads it.
            resolveFocusRequest(requestFocus, mPasswordConfirm);
        }else if(!mPasswordConfirm.getText().toString().equals(mPassword.getText().toString()) ){
            mPasswordConfirmInputLayout.setError(getString(R.string.keys_not_matching));
            valid = false;
            resolveFocusRequest(requestFocus, mPasswordConfirm);
        }else {
            mPasswordConfirmInputLayout.setError(null);
        }

        // Thrown only after all fields are checked, so every error appears at once.
        if(!valid) throw new IllegalStateException(getString(R.string.review_inputs));

    }

    /**
     * Passing the flag in keeps focus on the first invalid field. When the flag is false the view
     * is left as it is.
     */
    private void resolveFocusRequest(boolean requestFocus, View view) {
        if(requestFocus) {
            view.requestFocus();
        }
    }

    /**
     * Runs only after validateForm passed, so the age parse below gets a digits-only string of at
     * most nine digits and at least 18.
     */
    private void registerUser() {
        // Gender goes in as its current value, which can still be "undefined".
        RegistrationIntent registrationIntent = new RegistrationIntent(
                mFirstName.getText().toString(),
                mLastName.getText().toString(),
                mEmail.getText().toString(),
                Integer.valueOf(mAge.getText().toString()),
                gender,
                mPhone.getText().toString(),
                mPassword.getText().toString());

        // Hides the form while the request is pending, so the email and password that login reuses
        // cannot be edited in the meantime.
        this.showProgress(getString(R.string.register_in_proccess));

        // The request runs asynchronously and one of the two callbacks runs later. Both start with
        // hideProgress, so the form becomes visible again before anything else happens.
        new BibaAPI(this).registerUser(registrationIntent).enqueue(new BibaCallback<RegistrationResponse>() {
            @Override
            public void success(RegistrationResponse registrationResponse) {
                hideProgress();
                trackSuccessfulSignUp();
                // login shows the dialog again with the logging-in message right after it was
                // hidden here.
                login();
            }

            @Override
            public void failure(BibaApiException apiException) {
                hideProgress();
                trackFailedSignUp(apiException.getError());
                // The status may be null, so it is checked before the comparison. Only the
                // existing-mail code is shown on the email field itself, and every other failure
                // gets the generic snackbar.
                if(apiException.getStatus() != null && BibaApiUtil.ERROR_CODE_EXISTING_MAIL == apiException.getStatus()) {
                    // This error is set on the EditText, not its layout, so the email watcher,
                    // which only clears the layout's error, does not remove it.
                    mEmail.setError(getString(R.string.email_already_exists));
                    mEmail.requestFocus();
                }else {
                    showSnackbar(getString(R.string.something_went_wrong));
                }
            }
        });

    }

    private void login() {
        this.showProgress(getString(R.string.logging_in));

        // Authenticates with the same email and password text that was just sent for registration.
        new BibaAPI(this).authenticateUser(new AuthenticationIntent(mEmail.getText().toString(), mPassword.getText().toString()))
                .enqueue(new BibaCallback<AuthenticationResponse>() {

                    @Override
                    public void success(AuthenticationResponse authenticationResponse) {
                        // A successful call can still carry a failed authentication. In that case
                        // the form is restored and the generic message is shown.
                        if( authenticationResponse.authSuccedeed() ) {
                            onLoginSuccess(authenticationResponse);
                        }else {
                            hideProgress();
                            showSnackbar(getString(R.string.something_went_wrong));
                        }
                    }

                    @Override
                    public void failure(BibaApiException apiException) {
                        showSnackbar(getString(R.string.something_went_wrong));
                        hideProgress();
                    }
                });

    }

    /**
     * The token and email are saved before MainActivity starts. finish then closes this screen, so
     * going back from MainActivity does not return to the sign-up form.
     */
    private void onLoginSuccess(AuthenticationResponse authenticationResponse) {
        SharedPreferencesUtil.saveCredentials(this, authenticationResponse.getToken(), mEmail.getText().toString());
        Intent onLoginIntent = new Intent(this, MainActivity.class);
        startActivity(onLoginIntent);
        mProgressDialog.dismiss();
        finish();
    }

    private void showProgress(String message) {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();

        // INVISIBLE keeps the form's space in the layout, so the screen does not reflow while the
        // dialog shows.
        mSignUpForm.setVisibility(View.INVISIBLE);
    }

    private void hideProgress() {
        mProgressDialog.dismiss();
        mSignUpForm.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // A request may still be running, so its dialog is closed before the window goes away.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    private void showSnackbar(String message) {
        // mFirstName is only the anchor the snackbar uses to find where to attach.
        Snackbar.make(mFirstName, message, Snackbar.LENGTH_SHORT).show();
    }

    private void trackFailedSignUp(String reason) {
        // Initialises Fabric with Crashlytics on first use if it is not running yet. Both tracking
        // methods repeat this so either one can be the first called.
        if(!Fabric.isInitialized()) Fabric.with(this, new Crashlytics());

        // The reason is "Bad form fill" for validation failures or the API error text when
        // registration fails.
        Answers.getInstance().logSignUp(new SignUpEvent()
                .putSuccess(false)
                .putCustomAttribute("reason", reason));
    }

    private void trackSuccessfulSignUp() {
        if(!Fabric.isInitialized()) Fabric.with(this, new Crashlytics());

        Answers.getInstance().logSignUp(new SignUpEvent()
                .putSuccess(true));
    }
}
