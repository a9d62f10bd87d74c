// Stand-in for the MercadoPago SDK's card vault screen: it cannot take a card, so it finishes
// at once with RESULT_CANCELED, unless a test called setApproving(true).
package com.mercadopago;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.mercadopago.model.Issuer;
import com.mercadopago.model.PayerCost;
import com.mercadopago.model.PaymentMethod;
import com.mercadopago.model.Token;

import java.util.UUID;

public class CardVaultActivity extends Activity {
    private static volatile boolean approving;

    /** For tests only: when true the vault returns RESULT_OK with a test visa card. */
    public static void setApproving(boolean approve) {
        approving = approve;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (approving) {
            Gson gson = new Gson();
            Intent data = new Intent();
            data.putExtra("paymentMethod", gson.toJson(new PaymentMethod("visa")));
            data.putExtra("issuer", gson.toJson(new Issuer(1L)));
            data.putExtra("token", gson.toJson(new Token(UUID.randomUUID().toString())));
            data.putExtra("payerCost", gson.toJson(new PayerCost(1)));
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
