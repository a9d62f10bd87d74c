// Stand-in for the MercadoPago SDK (com.mercadopago.core): starts the stand-in card vault and
// payment result screens; nothing is ever charged.
package com.mercadopago.core;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.mercadopago.CardVaultActivity;
import com.mercadopago.PaymentResultActivity;
import com.mercadopago.model.DecorationPreference;
import com.mercadopago.model.Payment;
import com.mercadopago.model.PaymentMethod;
import com.mercadopago.model.Site;

import java.math.BigDecimal;

public class MercadoPago {
    public static final int CARD_VAULT_REQUEST_CODE = 15;
    public static final int PAYMENT_RESULT_REQUEST_CODE = 5;

    private MercadoPago() {
    }

    public static class StartActivityBuilder {
        private Activity activity;
        private String publicKey;
        private BigDecimal amount;
        private Payment payment;
        private PaymentMethod paymentMethod;

        public StartActivityBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public StartActivityBuilder setPublicKey(String publicKey) {
            this.publicKey = publicKey;
            return this;
        }

        /** Site, decoration and installments change nothing in the stand-in's screens. */
        public StartActivityBuilder setSite(Site site) {
            return this;
        }

        public StartActivityBuilder setAmount(BigDecimal amount) {
            this.amount = amount;
            return this;
        }

        public StartActivityBuilder setDecorationPreference(DecorationPreference decorationPreference) {
            return this;
        }

        public StartActivityBuilder setInstallmentsEnabled(boolean installmentsEnabled) {
            return this;
        }

        public StartActivityBuilder setPayment(Payment payment) {
            this.payment = payment;
            return this;
        }

        public StartActivityBuilder setPaymentMethod(PaymentMethod paymentMethod) {
            this.paymentMethod = paymentMethod;
            return this;
        }

        /** Starts CardVaultActivity for a result with CARD_VAULT_REQUEST_CODE. */
        public void startCardVaultActivity() {
            requireActivity();
            Intent intent = new Intent(activity, CardVaultActivity.class);
            intent.putExtra("amount", amount == null ? null : amount.toPlainString());
            intent.putExtra("publicKey", publicKey);
            activity.startActivityForResult(intent, CARD_VAULT_REQUEST_CODE);
        }

        /** Starts PaymentResultActivity for a result with PAYMENT_RESULT_REQUEST_CODE. */
        public void startPaymentResultActivity() {
            requireActivity();
            Gson gson = new Gson();
            Intent intent = new Intent(activity, PaymentResultActivity.class);
            intent.putExtra("payment", gson.toJson(payment));
            intent.putExtra("paymentMethod", gson.toJson(paymentMethod));
            intent.putExtra("publicKey", publicKey);
            activity.startActivityForResult(intent, PAYMENT_RESULT_REQUEST_CODE);
        }

        private void requireActivity() {
            if (activity == null) {
                throw new IllegalStateException("activity not set");
            }
        }
    }
}
