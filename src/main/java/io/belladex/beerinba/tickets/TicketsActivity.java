/*
 * Shows the tickets on sale, lets the user fill a shopping cart, and pays for the cart through the
 * MercadoPago card flow. onCreate binds the views and sets up the cart and its listener, then
 * loads the tickets from the backend into a ViewPager. Cart events drive the UI: the first ticket
 * added swaps the empty text for the total bar, each new ticket gets a selector row, and each
 * quantity change goes to every row and to the total. Paying runs in a fixed order: buyTickets
 * gets a preference id and amount, the card vault returns a token, and createPayment sends that
 * token with the preference id. An approved payment opens the congratulations screen, and any
 * other status opens MercadoPago's result screen.
 */
package io.belladex.beerinba.tickets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.mercadopago.callbacks.FailureRecovery;
import com.mercadopago.constants.Sites;
import com.mercadopago.core.MercadoPago;
import com.mercadopago.exceptions.MPException;
import com.mercadopago.model.DecorationPreference;
import com.mercadopago.model.Issuer;
import com.mercadopago.model.MerchantPayment;
import com.mercadopago.model.PayerCost;
import com.mercadopago.model.Payment;
import com.mercadopago.model.PaymentMethod;
import com.mercadopago.model.Token;

import io.fabric.sdk.android.Fabric;
import io.belladex.beerinba.R;
import io.belladex.beerinba.core.BibaAPI;
import io.belladex.beerinba.model.ShoppingCart;
import io.belladex.beerinba.model.ShoppingCartListener;
import io.belladex.beerinba.model.Ticket;
import io.belladex.beerinba.model.TicketsSale;
import io.belladex.beerinba.services.BibaApiException;
import io.belladex.beerinba.services.BibaCallback;
import io.belladex.beerinba.services.dto.BuyTicketsIntent;
import io.belladex.beerinba.services.dto.BuyTicketsResponse;
import io.belladex.beerinba.tracking.BibaTracker;
import io.belladex.beerinba.uicontrollers.tickets.TicketSelectorViewController;
import io.belladex.beerinba.util.CurrenciesUtil;
import io.belladex.beerinba.util.JsonUtil;
import io.belladex.beerinba.util.ScaleUtil;
import io.belladex.beerinba.util.SharedPreferencesUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class TicketsActivity extends AppCompatActivity {

    /**
     * Request codes for onActivityResult, as MercadoPago answers them: the card vault's result comes
     * back with the checkout code and leads to createPayment; the payment result screen's comes back
     * with the other code and only retries or dismisses progress.
     */
    private static final int MERCADOPAGO_PAYMENT_RESULT_REQUEST_CODE = 5;
    private static final int MERCADOPAGO_CHECKOUT_REQUEST_CODE = 15;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.emptyTicketListText)
    TextView mEmptyTicketListText;

    @Bind(R.id.selectedTicketsContainer)
    LinearLayout mSelectedTicketsLayout;

    @Bind(R.id.cartDetails)
    LinearLayout mCartDetails;

    @Bind(R.id.cartDetailsClose)
    ImageView mCartDetailsClose;

    @Bind(R.id.totalToPay)
    TextView mTotalToPay;

    @Bind(R.id.totalToPayContainer)
    View mTotalToPayContainer;

    @Bind(R.id.payButton)
    TextView mPayButton;

    @Bind(R.id.ticketsViewPager)
    ViewPager mTicketsViewPager;

    /**
     * Kept so that anonymous callbacks, where this is the callback object, can still pass the
     * activity to the tracker.
     */
    private Context mContext;

    /**
     * Set only when buyTickets succeeds. createPayment reads it, so the card flow must not be
     * reached before that call has succeeded.
     */
    private String mMercadoPagoPrefId;
    /**
     * Also read when the result screen asks to retry, so the card vault reopens with the same
     * amount the backend returned.
     */
    private BigDecimal mAmount;

    private final String mMerchantPublicKey = "YOUR_MERCADOPAGO_PUBLIC_KEY";

    /**
     * Stays null until getTicketsAsync succeeds. It is used for the pager and for picking the
     * bought tickets.
     */
    private List<Ticket> mTickets;
    private ShoppingCart mShoppingCart;
    /**
     * Read once from shared preferences and sent with every backend call made by this screen.
     */
    private String mUserToken;

    private ProgressDialog mProgressDialog;

    /**
     * Holds one controller per distinct ticket added to the cart. Every cart change is sent to all
     * of them.
     */
    private List<TicketSelectorViewController> ticketSelectorViewControllers;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickets);
        // Binding has to come after setContentView, because the views must already be inflated
        // when they are looked up.
        ButterKnife.bind(this);

        trackScreen();

        mContext = this;

        initializeToolbar();

        // Created before getTicketsAsync, which calls showProgress right away.
        mProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        mUserToken = SharedPreferencesUtil.getToken(this);

        // A 10dp left and 35dp right padding with clipping turned off leaves the next page partly
        // visible in the right gap, with 7dp between pages.
        mTicketsViewPager.setPadding(ScaleUtil.getPxFromDp(10, this), 0, ScaleUtil.getPxFromDp(35, this), 0);
        mTicketsViewPager.setClipToPadding(false);
        mTicketsViewPager.setPageMargin(ScaleUtil.getPxFromDp(7,this));

        // The cart must exist before the tickets load, because showTickets hands it to the pager
        // adapter.
        initializeShoppingCart();

        mPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPaymentFlow();
            }
        });

        ticketSelectorViewControllers = new ArrayList<>();

        mTotalToPayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCartDetails.setVisibility(View.VISIBLE);
            }
        });

        mCartDetailsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCartDetails.setVisibility(View.GONE);
            }
        });

        // Loading starts last, once the views, the cart and the click listeners are all in place.
        getTicketsAsync();
    }

    private void initializeToolbar() {
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * On success this stores the tickets, sets the toolbar title from the sale and builds the
     * pager. On failure it logs the error and shows a snackbar whose retry action calls this
     * method again.
     */
    private void getTicketsAsync() {
        showProgress(getString(R.string.common_loading));

        BibaAPI bibaAPI = new BibaAPI(this);
        bibaAPI.getTicketsCall(mUserToken).enqueue(new BibaCallback<TicketsSale>() {
            @Override
            public void success(TicketsSale ticketsSale) {
                mTickets = ticketsSale.getTickets();
                setTitle(ticketsSale.getSale());
                showTickets();
                hideProgress();
            }

            @Override
            public void failure(BibaApiException bibaApiException) {
                new BibaTracker(mContext).trackCaughtError(true, TicketsActivity.class.getSimpleName(), "getTicketsAsync", bibaApiException.getError());

                showSnackbarMessage(
                        "Problema de conexión",
                        new FailureRecovery() {
                            @Override
                            public void recover() {
                                getTicketsAsync();
                            }
                        });

                hideProgress();
            }
        });
    }

    /**
     * Sets the toolbar title directly. A String argument resolves to this overload rather than to
     * Activity's CharSequence version.
     */
    public void setTitle(String title){
        mToolbar.setTitle(title);
    }

    private void showTickets() {
        // A new adapter is built on each successful load, so a retried load replaces the pages.
        TicketsViewPagerAdapter adapter = new TicketsViewPagerAdapter(this, mTickets, mShoppingCart);
        mTicketsViewPager.setAdapter(adapter);
    }

    private void startPaymentFlow() {
        trackCheckoutStarted();

        buyTickets();
    }

    /**
     * Sends the user's email and the cart's orders to the backend. On success the progress dialog
     * stays up, and onActivityResult dismisses it when the card vault returns.
     */
    private void buyTickets() {
        showProgress("Iniciando compra...");

        String email = SharedPreferencesUtil.getUserEmail(this);

        BuyTicketsIntent buyTicketsIntent = new BuyTicketsIntent(email, mShoppingCart.getTicketOrders());

        BibaAPI bibaAPI = new BibaAPI(this);
        bibaAPI.buyTickets(mUserToken, buyTicketsIntent).enqueue(new BibaCallback<BuyTicketsResponse>() {
            @Override
            public void success(BuyTicketsResponse buyTicketsResponse) {
                mMercadoPagoPrefId = buyTicketsResponse.getMercadoPagoPreferenceId();
                mAmount = buyTicketsResponse.getAmount();

                startMercadoPagoCardFlow(mAmount);
            }

            @Override
            public void failure(BibaApiException bibaApiException) {
                new BibaTracker(mContext).trackCaughtError(true, TicketsActivity.class.getSimpleName(), "buyTickets", bibaApiException.getError());

                // The retry action repeats the whole purchase request with the cart as it is at
                // that moment.
                showSnackbarMessage("Algo salió mal.", new FailureRecovery() {
                    @Override
                    public void recover() {
                        buyTickets();
                    }
                });

                hideProgress();
            }
        });
    }

    private void startBibaCongratsActivity(Payment payment) {
        // The bought tickets are the loaded tickets that the cart holds. They are passed to the
        // next screen, together with the payment, as JSON extras.
        List<Ticket> ticketsBought = mShoppingCart.getTicketsInCart(mTickets);

        Intent intent = new Intent(this, BibaCongratsActivity.class);
        intent.putExtra("tickets", JsonUtil.getInstance().toJson(ticketsBought));
        intent.putExtra("payment", JsonUtil.getInstance().toJson(payment));
        startActivity(intent);
    }

    /**
     * Opens the card vault for the given amount with the Argentina site, installments on and the
     * app's primary color. Its result comes back with the checkout request code.
     */
    private void startMercadoPagoCardFlow(BigDecimal amount) {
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

    private void initializeShoppingCart() {
        mShoppingCart = new ShoppingCart();
        mShoppingCart.addShoppingCartListener(new ShoppingCartListener() {
                @Override
                public void newTicketAdded(Ticket ticket) {
                    // The empty text is visible only until the first add finishes the animation in
                    // showTicketsCount. From then on, adding a ticket only creates its row.
                    if (mEmptyTicketListText.getVisibility() == View.VISIBLE) {
                        showTicketsCount();
                    }

                    createViewControllerForTicket(ticket);
                }

                @Override
                public void ticketStateChanged(Ticket ticket, int quantity, BigDecimal totalAmount) {
                    // The rows are updated first, then the total and the pay button.
                    notifyViewControllers(ticket, quantity);
                    updateTotalToPay(totalAmount);
                }

                @Override
                public void maxTicketsReached(int maxTickets) {
                    showTemporarySnackbarMessage("Máximo " + maxTickets + " entradas.");
                }

                @Override
                public void maxAvailableReached(String name, Integer max) {
                    showTemporarySnackbarMessage("Sólo " + max + " en disponibilidad");
                }
            }
        );
    }

    private void showTicketsCount() {
        // Slides the empty text right by its own width while fading it out. Only after it is gone
        // does the total bar fade in.
        mEmptyTicketListText.animate()
                .translationX(mEmptyTicketListText.getWidth())
                .alpha(0)
                .setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                                mEmptyTicketListText.setVisibility(View.GONE);

                                // Alpha is set to 0 before the bar becomes visible, so it does not
                                // flash at full opacity before the fade starts.
                                mTotalToPayContainer.setAlpha(0);
                                mTotalToPayContainer.setVisibility(View.VISIBLE);

                                mTotalToPayContainer.animate()
                                        .alpha(1)
                                        .setListener(
                                                new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        super.onAnimationEnd(animation);

                                                        mTotalToPayContainer.setAlpha(1);
                                                    }
                                                }
                                        );
                            }
                        }
                );
    }

    private void updateTotalToPay(BigDecimal totalAmount) {
        // compareTo is used rather than equals, so a total such as 0.00 also counts as zero even
        // though its scale differs. A zero total disables the button and leaves its last label
        // unchanged.
        if (totalAmount.compareTo(BigDecimal.ZERO) == 0) {
            mPayButton.setEnabled(false);
        } else {
            if (!mPayButton.isEnabled()) {
                mPayButton.setEnabled(true);
            }

            Integer totalTickets = mShoppingCart.getTotalTickets();
            // For example, 1 ticket gives "Comprar 1 entrada" and 3 tickets give "Comprar 3
            // entradas".
            String descText = totalTickets == 1 ? " entrada" : " entradas";

            mPayButton.setText("Comprar " + totalTickets + descText);
        }

        // The total line is updated in both branches, including when the total is zero.
        mTotalToPay.setText("Total a pagar: " + CurrenciesUtil.getFormattedAmount(totalAmount));
    }

    private void notifyViewControllers(Ticket ticket, int quantity) {
        for (TicketSelectorViewController ticketSelectorViewController : ticketSelectorViewControllers) {
            ticketSelectorViewController.notifyChange(ticket, quantity);
        }
    }

    /**
     * Builds a selector row whose add and remove actions go back to the cart, then attaches it.
     * The row is inflated without attaching and added by hand, then initialized and registered
     * before it gets its first notification with quantity 1.
     */
    private void createViewControllerForTicket(Ticket ticket) {
        TicketSelectorViewController ticketSelectorViewController = new TicketSelectorViewController(this, ticket, new TicketSelectorViewController.OnActionListener() {
            @Override
            public void removed(Ticket ticket) {
                mShoppingCart.removeTicket(ticket);
            }

            @Override
            public void added(Ticket ticket) {
                mShoppingCart.addTicket(ticket);
            }
        });

        View view = ticketSelectorViewController.inflateInParent(mSelectedTicketsLayout, false);
        mSelectedTicketsLayout.addView(view);

        ticketSelectorViewController.initializeControls();
        ticketSelectorViewControllers.add(ticketSelectorViewController);

        ticketSelectorViewController.notifyChange(ticket, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This clears the dialog that buyTickets left showing while the card vault was open.
        hideProgress();

        if (requestCode == MERCADOPAGO_CHECKOUT_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                final PaymentMethod paymentMethod = JsonUtil.getInstance().fromJson(data.getStringExtra("paymentMethod"), PaymentMethod.class);
                final Issuer issuer = JsonUtil.getInstance().fromJson(data.getStringExtra("issuer"), Issuer.class);
                final Token token = JsonUtil.getInstance().fromJson(data.getStringExtra("token"), Token.class);
                final PayerCost payerCost = JsonUtil.getInstance().fromJson(data.getStringExtra("payerCost"), PayerCost.class);

                createPayment(paymentMethod, issuer, token, payerCost);
            } else {
                // A cancel without an exception extra returns silently. With one, its message is
                // shown and its detail is logged without a retry.
                if (data != null && data.hasExtra("mpException")) {
                    MPException mPException = JsonUtil.getInstance().fromJson(data.getStringExtra("mpException"), MPException.class);

                    hideProgress();
                    showTemporarySnackbarMessage(mPException.getMessage());
                    new BibaTracker(mContext).trackCaughtError(false, TicketsActivity.class.getSimpleName(), "onActivityResult", "MPException: " + mPException.getErrorDetail());
                }
            }
        } else if (requestCode == MERCADOPAGO_PAYMENT_RESULT_REQUEST_CODE) {
            resolveResultRequest(resultCode, data);
        }
    }

    /**
     * A payment result cancel that asks to select another card or retry reopens the card flow with
     * the booked amount. Any other result only clears the progress dialog.
     */
    private void resolveResultRequest(int resultCode, Intent data) {
        // A cancel with data but with neither flag set does nothing more, because onActivityResult
        // has already hidden the progress dialog.
        if (resultCode == RESULT_CANCELED && data != null) {
            if (data.getBooleanExtra("selectOther", false) || data.getBooleanExtra("retry", false)) {
                startMercadoPagoCardFlow(mAmount);
            }
        } else {
            hideProgress();
        }
    }

    private void createPayment(PaymentMethod paymentMethod, Issuer issuer, Token token, PayerCost payerCost) {
        // If the issuer, token or payer cost is absent, the matching field of the payment is sent
        // as null.
        Long issuerId = (issuer == null) ? null : issuer.getId();
        String tokenId = (token == null) ? null : token.getId();
        Integer installments = (payerCost == null) ? null : payerCost.getInstallments();

        MerchantPayment payment = new MerchantPayment(
                null,
                installments,
                issuerId,
                tokenId,
                paymentMethod.getId(),
                null,
                mMercadoPagoPrefId);

        // This dialog stays up until the payment is approved or the request fails. For any other
        // status it stays up while the result screen opens.
        showProgress("Realizando compra...");

        BibaAPI bibaAPI = new BibaAPI(this);
        bibaAPI.createPayment(mUserToken, payment).enqueue(new BibaCallback<Payment>() {
            @Override
            public void success(Payment payment) {
                resolvePaymentCreation(payment, paymentMethod);
            }

            @Override
            public void failure(BibaApiException bibaApiException) {
                new BibaTracker(mContext).trackCaughtError(true, TicketsActivity.class.getSimpleName(), "createPayment", bibaApiException.getError());

                hideProgress();

                // The snackbar offers no retry here; its only action dismisses it.
                showConfirmSnackbarMessage("Se agotó el tiempo de espera. Verifica tu correo en unos minutos, si no se te informó el pago, reintenta la compra.");
            }
        });
    }

    private void resolvePaymentCreation(Payment payment, PaymentMethod paymentMethod) {
        // The literal is compared first, so a null status does not throw and is handled like any
        // other non-approved status.
        if ("approved".equals(payment.getStatus())) {
            hideProgress();
            startBibaCongratsActivity(payment);
            trackPurchase(true);
            // The activity finishes after the congratulations screen starts, so going back from
            // there does not return to this cart.
            finish();
        } else {
            // Any non-approved payment is logged as a failed purchase before the result screen
            // opens.
            trackPurchase(false);

            new MercadoPago.StartActivityBuilder()
                    .setPublicKey(mMerchantPublicKey)
                    .setActivity(this)
                    .setPayment(payment)
                    .setPaymentMethod(paymentMethod)
                    .startPaymentResultActivity();
        }
    }

    private void showProgress(String msg) {
        // The same dialog is reused for every step, and each call only replaces its message.
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    private void hideProgress() {
        // The isShowing check makes repeated or early calls harmless, which matters because
        // several paths call this method twice.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void showConfirmSnackbarMessage(String message) {
        // All snackbars are anchored to the pager. This one stays until the user taps OK.
        final Snackbar snackbar = Snackbar.make(mTicketsViewPager, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });

        snackbar.show();
    }

    private void showTemporarySnackbarMessage(String message) {
        final Snackbar snackbar = Snackbar.make(mTicketsViewPager, message, Snackbar.LENGTH_SHORT);

        snackbar.show();
    }

    private void showSnackbarMessage(String message, final FailureRecovery failureRecovery) {
        final Snackbar snackbar = Snackbar.make(mTicketsViewPager, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("REINTENTAR", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recovery runs before the snackbar is dismissed, so a failing retry can show a
                // new snackbar of its own.
                failureRecovery.recover();
                snackbar.dismiss();
            }
        });

        snackbar.show();
    }

    private void trackScreen() {
        // Fabric is started here if it is not already running. Any exception from tracking is
        // ignored, so analytics never interrupts the screen.
        try {
            if (!Fabric.isInitialized()) {
                Fabric.with(this, new Crashlytics());
            }

            Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Tickets Screen"));
        } catch (Exception ignored) {
        }
    }

    private void trackCheckoutStarted() {
        try {
            if (!Fabric.isInitialized()) {
                Fabric.with(this, new Crashlytics());
            }

            // The item count is the cart's total number of tickets at the moment checkout starts.
            Answers.getInstance().logStartCheckout(
                new StartCheckoutEvent()
                    .putItemCount(mShoppingCart.getTotalTickets())
            );
        } catch (Exception ignored) {
        }
    }

    private void trackPurchase(boolean success) {
        try {
            if (!Fabric.isInitialized()) {
                Fabric.with(this, new Crashlytics());
            }

            // The currency is always pesos. A price is attached only on success, and it is taken
            // from the cart's current amount.
            PurchaseEvent purchaseEvent = new PurchaseEvent()
                .putSuccess(success)
                .putCurrency(Currency.getInstance("ARS"));

            if (success) {
                purchaseEvent.putItemPrice(mShoppingCart.getCurrentAmount());
            }

            Answers.getInstance().logPurchase(purchaseEvent);
        } catch (Exception ignored) {
        }
    }

}
