/*
 * Shows a confirmation screen after a purchase and returns RESULT_OK when the finish button is
 * pressed. onCreate binds the views, then getActivityParameters parses the "purchase" and
 * "payment" intent extras from JSON, then fillData writes the receipt number and a message into
 * the bound views. That order matters: fillData reads both parsed objects and writes into views
 * that must already be bound.
 */
package io.belladex.beerinba.balance;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mercadopago.model.Payment;

import io.belladex.beerinba.R;
import io.belladex.beerinba.model.Purchase;
import io.belladex.beerinba.util.CurrenciesUtil;
import io.belladex.beerinba.util.JsonUtil;

public class CoinsCongratsActivity extends AppCompatActivity {

    @Bind(R.id.paymentIdTextView) TextView mPaymentIdTextView;
    @Bind(R.id.descriptionText) TextView mDescriptionText;
    @Bind(R.id.finishButton) TextView mFinishButton;

    private Payment mPayment;
    private Purchase mPurchase;

    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coins_congrats);
        ButterKnife.bind(this);
        getActivityParameters();
        fillData();

        mFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void getActivityParameters() {
        mPurchase = JsonUtil.getInstance().fromJson(getIntent().getStringExtra("purchase"), Purchase.class);
        mPayment = JsonUtil.getInstance().fromJson(getIntent().getStringExtra("payment"), Payment.class);
    }

    private void fillData() {
        mPaymentIdTextView.setText("Número de comprobante: " + mPayment.getId());
        String description;
        // Only the operation "buy_cash" shows a formatted money amount. Any other operation is
        // described as a count of beer fichas.
        if (mPurchase.getOperation().equals("buy_cash")) {
            description = "Ahora tenés " + CurrenciesUtil.getFormattedAmount(mPurchase.getAmount()) + " más disponibles en fichas gastronómicas para que puedas vivir la experiencia!";
        } else {
            // Singular wording for a quantity of exactly 1, plural otherwise; e.g. 3 gives "Ahora
            // tenés 3 fichas más de cerveza disponibles en tu cuenta…".
            String coinsDescription = mPurchase.getQuantity() == 1 ? " ficha más de cerveza disponible " : " fichas más de cerveza disponibles ";
            description = "Ahora tenés " + mPurchase.getQuantity() + coinsDescription + "en tu cuenta para que puedas vivir la experiencia!";
        }
        mDescriptionText.setText(description);
    }
}
