// Stand-in for the MercadoPago SDK's payment result screen: a code-built layout showing the
// payment's status and id, with a CERRAR button that closes it and, for a payment that was not
// approved, a button to pay with another card (RESULT_CANCELED with the extra selectOther = true).
package com.mercadopago;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mercadopago.model.Payment;

public class PaymentResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Payment payment = null;
        String json = getIntent().getStringExtra("payment");
        if (json != null) {
            payment = new Gson().fromJson(json, Payment.class);
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        TextView statusView = new TextView(this);
        statusView.setGravity(Gravity.CENTER);
        if (payment == null) {
            statusView.setText("Pago desconocido");
        } else {
            String status = "approved".equals(payment.getStatus()) ? "Pago aprobado" : "Pago rechazado";
            statusView.setText(status + " · " + payment.getId());
        }
        layout.addView(statusView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (payment == null || !"approved".equals(payment.getStatus())) {
            Button otherCardButton = new Button(this);
            otherCardButton.setText("PAGAR CON OTRA TARJETA");
            otherCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_CANCELED, new Intent().putExtra("selectOther", true));
                    finish();
                }
            });
            layout.addView(otherCardButton, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        Button closeButton = new Button(this);
        closeButton.setText("CERRAR");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(closeButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
    }
}
