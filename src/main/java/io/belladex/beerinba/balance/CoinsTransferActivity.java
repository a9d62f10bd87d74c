/*
 * Sends a number of coins from the sender's email to another email and keeps a local count of
 * coins left. onCreate reads the token, current coin count and sender email from the intent, shows
 * the count in the title and wires the submit button. submit runs validateForm, which marks every
 * bad field and throws IllegalStateException when any check fails; the exception's message then
 * goes to a snackbar. Only when validation passes does transferCoins post the transfer through
 * BibaAPI. On success the count is lowered locally; on failure an error goes to the email field or
 * a snackbar and is reported to BibaTracker.
 */
package io.belladex.beerinba.balance;

import android.app.ProgressDialog;
import android.content.Context;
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
import io.belladex.beerinba.model.CoinsTransfer;
import io.belladex.beerinba.services.BibaApiException;
import io.belladex.beerinba.services.BibaCallback;
import io.belladex.beerinba.tracking.BibaTracker;

import java.math.BigInteger;

public class CoinsTransferActivity extends AppCompatActivity {

    @Bind(R.id.inputLayoutCoins) protected TextInputLayout mCoinsInputLayout;
    @Bind(R.id.inputCoins) protected EditText mCoinsInput;
    @Bind(R.id.inputLayoutEmail) protected TextInputLayout mEmailInputLayout;
    @Bind(R.id.inputEmail) protected EditText mEmailInput;
    @Bind(R.id.transferTitle) protected TextView mTitle;
    @Bind(R.id.submitButton) protected TextView mButton;

    private ProgressDialog mProgressDialog;
    /**
     * Kept so the anonymous callback can build a BibaTracker with this activity as its context.
     */
    private Context mActivity;
    private String mToken;
    /**
     * Starts as the intent's count (0 if the extra is absent), is lowered after each successful
     * transfer, and is the largest amount validateForm allows.
     */
    private Integer mCurrentCoins;
    private String mFromEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coins_transfer);
        ButterKnife.bind(this);
        trackScreen();

        mActivity = this;
        mToken = getIntent().getStringExtra("token");
        mCurrentCoins = getIntent().getIntExtra("currentCoins", 0);
        mFromEmail = getIntent().getStringExtra("email");
        setCoinsRemainingTitle();

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Created once and reused by showProgress and hideProgress for every request.
        mProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        setEditTextsListeners();
    }

    private void trackScreen() {
        try {
            // Fabric is started here if it has not been started yet, so Answers can log. Any
            // exception from analytics is swallowed so that the screen still opens.
            if (!Fabric.isInitialized()) {
                Fabric.with(this, new Crashlytics());
            }
            Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Coins Transfer Screen"));
        } catch (Exception ignored) {}
    }

    private void setEditTextsListeners() {
        mCoinsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clears the error as soon as the user edits, so the message from the last submit
                // doesn't stay on corrected input.
                mCoinsInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mEmailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mEmailInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Bad input is signalled only by the exception, so transferCoins runs only when every check
     * passed.
     */
    public void submit() {
        try {
            validateForm();
            transferCoins();
        } catch (IllegalStateException exception) {
            showSnackbar(exception.getMessage());
        }
    }

    private void transferCoins() {
        hideKeyboard();
        showProgress("Transfiriendo…");
        // validateForm already checked that the amount is no more than the coins left, so it fits
        // an int.
        final CoinsTransfer coinsTransfer = new CoinsTransfer(mFromEmail, mEmailInput.getText().toString(), Integer.valueOf(mCoinsInput.getText().toString()));
        new BibaAPI(this).transferCoins(mToken, coinsTransfer).enqueue(new BibaCallback<Void>() {
            @Override
            public void success(Void nothing) {
                clearFields();
                hideProgress();
                // Lowers the count without asking the server; e.g. 10 coins, transfer 3, and the
                // title becomes "Tenés 7 fichas".
                mCurrentCoins = mCurrentCoins - coinsTransfer.getQuantity();
                setCoinsRemainingTitle();
                showSuccessfulTransferenceMessage();
                trackTransfer(coinsTransfer.getQuantity());
            }

            @Override
            public void failure(BibaApiException apiException) {
                hideProgress();
                // Only the error code receiver_user_balance_not_found maps to a message on the
                // email field; every other failure gets the generic snackbar. Both cases are
                // tracked.
                if ("receiver_user_balance_not_found".equals(apiException.getError())) {
                    mEmailInputLayout.setError("No se encontró al usuario");
                } else {
                    showSnackbar("Algo salió mal");
                }

                BibaTracker bibaTracker = new BibaTracker(mActivity);
                bibaTracker.trackCaughtError(true, CoinsTransferActivity.class.getSimpleName(), "transferCoins", apiException.getError());
            }
        });
    }

    private void clearFields() {
        mCoinsInput.setText("");
        mEmailInput.setText("");
        mCoinsInput.requestFocus();
    }

    private void setCoinsRemainingTitle() {
        mTitle.setText("Tenés " + mCurrentCoins +  " fichas");
    }

    /**
     * Checks both fields every time rather than stopping at the first problem, so all errors show
     * at once. requestFocus is set false once the coins field has taken focus, so a later email
     * error leaves focus there. For example, with both fields empty both layouts show errors and
     * focus stays on coins.
     */
    private void validateForm() {
        boolean valid = true;
        boolean requestFocus = true;

        if (TextUtils.isEmpty(mCoinsInput.getText())) {
            mCoinsInputLayout.setError(getString(R.string.empty_input_error));
            valid = false;
            requestFocus = false;
            mCoinsInput.requestFocus();
        } else if(new BigInteger(mCoinsInput.getText().toString()).compareTo(BigInteger.valueOf(mCurrentCoins)) > 0) {
            mCoinsInputLayout.setError("Sólo tienes " + mCurrentCoins + " fichas");
            valid = false;
            requestFocus = false;
            mCoinsInput.requestFocus();
        } else {
            mCoinsInputLayout.setError(null);
        }

        if (TextUtils.isEmpty(mEmailInput.getText())) {
            mEmailInputLayout.setError(getString(R.string.empty_input_error));
            valid = false;
            resolveFocusRequest(requestFocus, mEmailInput);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(mEmailInput.getText().toString()).matches()) {
            mEmailInputLayout.setError(getString(R.string.invalid_email));
            valid = false;
            resolveFocusRequest(requestFocus, mEmailInput);
        } else if (mFromEmail.equals(mEmailInput.getText().toString())) {
            mEmailInputLayout.setError("Mismo receptor que emisor");
            valid = false;
            resolveFocusRequest(requestFocus, mEmailInput);
        } else {
            mEmailInputLayout.setError(null);
        }

        // The thrown message is the general review prompt; the details for each field are already
        // shown on the layouts above.
        if (!valid) {
            throw new IllegalStateException(getString(R.string.review_inputs));
        }
    }

    /**
     * Moves focus to the view only if no earlier field has taken it.
     */
    private void resolveFocusRequest(boolean requestFocus, View view) {
        if (requestFocus) {
            view.requestFocus();
        }
    }

    private void showProgress(String message) {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    private void hideProgress() {
        mProgressDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        // A request may still be running, so its dialog is closed before the window goes away.
        hideProgress();
        super.onDestroy();
    }

    private void showSnackbar(String message) {
        // The coins input serves only as the anchor from which the snackbar finds its parent
        // layout.
        Snackbar.make(mCoinsInput, message, Snackbar.LENGTH_SHORT).show();
    }

    private void showSuccessfulTransferenceMessage() {
        // LENGTH_INDEFINITE keeps the confirmation on screen until OK is tapped.
        final Snackbar snackbar =  Snackbar.make(mButton, "¡Se realizó la transferencia!", Snackbar.LENGTH_INDEFINITE);
        // Puts a tick icon left of the snackbar's own text view, spaced by a dimension resource.
        TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tick, 0, 0, 0);
        tv.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.snackbar_icon_padding));
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The coins input's window token identifies this window to the input method manager.
        inputMethodManager.hideSoftInputFromWindow(mCoinsInput.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED with no data, even after transfers have succeeded.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Logs the transferred amount to Answers, starting Fabric first if it is not started yet.
     */
    private void trackTransfer(Integer coinsTransferred) {

        if (!Fabric.isInitialized()) {
            Fabric.with(this, new Crashlytics());
        }

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Transfer made")
                .putCustomAttribute("Coins transferred", coinsTransferred)
                .putContentId("transfer"));
    }

}
