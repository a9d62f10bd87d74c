/*
 * Loads the user's balance from the backend when created, and again whenever the transfer or
 * congratulations screen returns, then shows the beer coins and the money. A purchase runs in this
 * order: a number dialog stores the pending Purchase in mPurchase, the MercadoPago card vault
 * opens, onActivityResult hands the vault's extras to createCoinsPayment, and the backend creates
 * the payment. An approved payment opens CoinsCongratsActivity, and any other status opens
 * MercadoPago's own result screen. One progress dialog serves every step: it is shown before each
 * request and hidden in each callback and on every activity result.
 */
package io.belladex.beerinba.balance;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.mercadopago.constants.Sites;
import com.mercadopago.core.MercadoPago;
import com.mercadopago.model.DecorationPreference;
import com.mercadopago.model.Issuer;
import com.mercadopago.model.PayerCost;
import com.mercadopago.model.Payment;
import com.mercadopago.model.PaymentMethod;
import com.mercadopago.model.Token;

import io.fabric.sdk.android.Fabric;
import io.belladex.beerinba.R;
import io.belladex.beerinba.core.BibaAPI;
import io.belladex.beerinba.model.AccountBalance;
import io.belladex.beerinba.model.CoinsPayment;
import io.belladex.beerinba.model.Purchase;
import io.belladex.beerinba.model.UserBalance;
import io.belladex.beerinba.services.BibaApiException;
import io.belladex.beerinba.services.BibaCallback;
import io.belladex.beerinba.tracking.BibaTracker;
import io.belladex.beerinba.util.CurrenciesUtil;
import io.belladex.beerinba.util.JsonUtil;
import io.belladex.beerinba.util.SharedPreferencesUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The user's coins: beer coins (drinks) and money for food. From here the user shows the QR that
 * identifies them at the bar, transfers coins, and buys more through MercadoPago's card vault.
 */
public class AccountBalanceActivity extends AppCompatActivity {

    /**
     * onActivityResult routes on these codes: the checkout code leads to a payment, and the other
     * two lead to a reload of the balance.
     */
    private static final int MERCADOPAGO_CHECKOUT_REQUEST_CODE = 15;
    private static final int COINS_TRANSFER_REQUEST_CODE = 20;
    private static final int COINS_CONGRATS_REQUEST_CODE = 21;

    /**
     * Operations of a coins payment, the same that CoinsCongratsActivity tells apart.
     */
    private static final String OPERATION_COINS = "coins";
    /**
     * With this operation the typed number is itself the peso amount, and the purchase carries no
     * coin count.
     */
    private static final String OPERATION_CASH = "buy_cash";

    /**
     * Price in pesos of one beer coin.
     */
    private static final BigDecimal COIN_PRICE = new BigDecimal(50);

    /**
     * Public key sent to both the card vault and the payment result screen.
     */
    private final String mMerchantPublicKey = "YOUR_MERCADOPAGO_PUBLIC_KEY";

    private TextView mDrinks;
    private TextView mMoney;
    /**
     * A single dialog that showProgress reuses for every step, swapping its message each time.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Kept so the anonymous callbacks can reach the activity as a Context.
     */
    private Context mContext;
    /**
     * Token and email are read once from SharedPreferences in onCreate and sent with every
     * request.
     */
    private String mToken;
    private String mEmail;
    /**
     * Null until the first balance load succeeds; until then startCoinsTransfer sends 0 coins.
     */
    private UserBalance mUserBalance;

    /**
     * What is being bought while the card vault is open.
     */
    private Purchase mPurchase;

    /**
     * The QR encodes the user's email. The date line is the device time when the button is tapped,
     * formatted in the default locale.
     */
    private final StartQRCallback mStartQRCallback = new StartQRCallback() {
        @Override
        public void start() {
            Intent intent = new Intent(mContext, QRActivity.class);
            intent.putExtra("qrContent", mEmail);
            intent.putExtra("qrTitle", "Mostrá este código en la barra");
            intent.putExtra("qrDate", new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date()));
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_balance);
        mContext = this;
        trackScreen();

        initializeToolbar();
        mProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        mToken = SharedPreferencesUtil.getToken(this);
        mEmail = SharedPreferencesUtil.getUserEmail(this);

        mDrinks = (TextView) findViewById(R.id.balanceDrinks);
        mMoney = (TextView) findViewById(R.id.balanceMoney);

        findViewById(R.id.qrButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStartQRCallback.start();
            }
        });
        findViewById(R.id.transferButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCoinsTransfer();
            }
        });
        findViewById(R.id.buyCoinsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPurchaseRequest("¿Cuántas fichas de cerveza querés?", OPERATION_COINS);
            }
        });
        findViewById(R.id.buyCashButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPurchaseRequest("¿Cuántos pesos querés cargar?", OPERATION_CASH);
            }
        });

        // Runs on every onCreate, so a recreated activity also reloads the balance.
        getBalanceAsync();
    }

    private void initializeToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void getBalanceAsync() {
        showProgress(getString(R.string.common_loading));
        // A new BibaAPI, and so a new Retrofit, is built for each request.
        new BibaAPI(this).getAccountBalanceCall(mEmail, mToken).enqueue(new BibaCallback<AccountBalance>() {
            @Override
            public void success(AccountBalance accountBalance) {
                // Drinks are shown as a plain integer, and money goes through CurrenciesUtil's
                // formatting.
                mUserBalance = accountBalance.getUserBalance();
                mDrinks.setText(String.valueOf(mUserBalance.getDrinks()));
                mMoney.setText(CurrenciesUtil.getFormattedAmount(mUserBalance.getMoney()));
                hideProgress();
            }

            @Override
            public void failure(BibaApiException apiException) {
                // The error is logged through BibaTracker, then the dialog closes and a retry bar
                // appears.
                new BibaTracker(mContext).trackCaughtError(true, AccountBalanceActivity.class.getSimpleName(), "getBalanceAsync", apiException.getError());
                hideProgress();
                showRetry();
            }
        });
    }

    private void showRetry() {
        // Indefinite, so the bar stays until it is tapped. Retry starts a new load, which shows
        // the progress dialog again, and then dismisses the bar.
        final Snackbar snackbar = Snackbar.make(mDrinks, "Problema de conexión", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("REINTENTAR", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBalanceAsync();
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    /**
     * CoinsTransferActivity lowers its own count after each transfer, so the balance is loaded
     * again when it closes.
     */
    private void startCoinsTransfer() {
        Intent intent = new Intent(this, CoinsTransferActivity.class);
        intent.putExtra("token", mToken);
        // 0 when the balance has not loaded yet.
        intent.putExtra("currentCoins", mUserBalance == null ? 0 : mUserBalance.getDrinks());
        intent.putExtra("email", mEmail);
        startActivityForResult(intent, COINS_TRANSFER_REQUEST_CODE);
    }

    /**
     * Asks for the number of beer coins, or of pesos, to buy; an empty or zero entry does nothing.
     */
    private void showPurchaseRequest(String title, final String operation) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Digits only and at most five of them, so the parsed value is at most 99999 and fits an
        // int.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        builder.setView(input);
        builder.setPositiveButton("Comprar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (input.getText().toString().isEmpty()) {
                    return;
                }
                // Leading zeros are dropped, so "007" buys 7, while "00000" parses to 0 and is
                // turned away just below.
                int value = Integer.valueOf(input.getText().toString());
                if (value <= 0) {
                    return;
                }
                // Coins cost COIN_PRICE each, so 3 coins give an amount of 150 pesos and a count
                // of 3. For cash, 200 gives 200 pesos and no count.
                if (OPERATION_COINS.equals(operation)) {
                    mPurchase = new Purchase(operation, COIN_PRICE.multiply(new BigDecimal(value)), value);
                } else {
                    mPurchase = new Purchase(operation, new BigDecimal(value), null);
                }
                // mPurchase has to stay set until createCoinsPayment reads it after the card vault
                // returns.
                startMercadoPagoCardFlow(mPurchase.getAmount());
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * The card vault comes back to onActivityResult with the checkout request code.
     */
    private void startMercadoPagoCardFlow(BigDecimal amount) {
        // This dialog is closed by the hideProgress at the top of onActivityResult.
        showProgress("Iniciando compra...");
        DecorationPreference decorationPreference = new DecorationPreference();
        decorationPreference.setBaseColor(ContextCompat.getColor(this, R.color.colorPrimary));

        new MercadoPago.StartActivityBuilder()
                .setActivity(this)
                .setPublicKey(mMerchantPublicKey)
                .setSite(Sites.ARGENTINA)
                .setAmount(amount)
                .setDecorationPreference(decorationPreference)
                .setInstallmentsEnabled(true)
                .startCardVaultActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code, so the dialog opened for the card vault never outlives the
        // vault's return.
        hideProgress();

        if (requestCode == MERCADOPAGO_CHECKOUT_REQUEST_CODE) {
            // A cancelled card vault buys nothing.
            if (resultCode == RESULT_OK && data != null) {
                createCoinsPayment(data);
            }
        } else if (requestCode == COINS_TRANSFER_REQUEST_CODE || requestCode == COINS_CONGRATS_REQUEST_CODE) {
            // The result code is not checked here. Closing either screen reloads the balance,
            // since both may have changed the coins.
            getBalanceAsync();
        }
    }

    private void createCoinsPayment(Intent data) {
        // The vault's extras are JSON strings, parsed with the app's shared Gson. Issuer, token
        // and payerCost each become a null id when absent.
        final PaymentMethod paymentMethod = JsonUtil.getInstance().fromJson(data.getStringExtra("paymentMethod"), PaymentMethod.class);
        Issuer issuer = JsonUtil.getInstance().fromJson(data.getStringExtra("issuer"), Issuer.class);
        Token token = JsonUtil.getInstance().fromJson(data.getStringExtra("token"), Token.class);
        PayerCost payerCost = JsonUtil.getInstance().fromJson(data.getStringExtra("payerCost"), PayerCost.class);

        // Amount and operation come from the purchase chosen before the vault opened.
        CoinsPayment coinsPayment = new CoinsPayment(
                null,
                mPurchase.getAmount(),
                mPurchase.getOperation(),
                paymentMethod.getId(),
                issuer == null ? null : issuer.getId(),
                payerCost == null ? null : payerCost.getInstallments(),
                token == null ? null : token.getId());

        showProgress("Realizando compra...");
        new BibaAPI(this).createCoinsPayment(mToken, coinsPayment).enqueue(new BibaCallback<Payment>() {
            @Override
            public void success(Payment payment) {
                hideProgress();
                // Only the status "approved" leads to the congrats screen. Any other status, null
                // included, goes to MercadoPago's result screen with the payment and its method.
                if ("approved".equals(payment.getStatus())) {
                    startCoinsCongratsActivity(payment);
                } else {
                    new MercadoPago.StartActivityBuilder()
                            .setPublicKey(mMerchantPublicKey)
                            .setActivity(AccountBalanceActivity.this)
                            .setPayment(payment)
                            .setPaymentMethod(paymentMethod)
                            .startPaymentResultActivity();
                }
            }

            @Override
            public void failure(BibaApiException apiException) {
                new BibaTracker(mContext).trackCaughtError(true, AccountBalanceActivity.class.getSimpleName(), "createCoinsPayment", apiException.getError());
                hideProgress();
                Snackbar.make(mDrinks, "Algo salió mal.", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Purchase and payment travel as JSON strings. The screen is started for a result so that the
     * balance reloads when it closes.
     */
    private void startCoinsCongratsActivity(Payment payment) {
        Intent intent = new Intent(this, CoinsCongratsActivity.class);
        intent.putExtra("purchase", JsonUtil.getInstance().toJson(mPurchase));
        intent.putExtra("payment", JsonUtil.getInstance().toJson(payment));
        startActivityForResult(intent, COINS_CONGRATS_REQUEST_CODE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showProgress(String message) {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    /**
     * The check makes a call with nothing showing, as in onDestroy, do nothing.
     */
    private void hideProgress() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // A request may still be running, so its dialog is closed before the window goes away.
        hideProgress();
        super.onDestroy();
    }

    /**
     * Starts Fabric with Crashlytics when it is not yet running, then logs the screen view. Any
     * exception is swallowed so that analytics cannot stop the screen from opening.
     */
    private void trackScreen() {
        try {
            if (!Fabric.isInitialized()) {
                Fabric.with(this, new Crashlytics());
            }
            Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Account Balance Screen"));
        } catch (Exception ignored) {
        }
    }
}
