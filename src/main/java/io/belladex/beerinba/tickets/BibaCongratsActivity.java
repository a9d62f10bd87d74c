/*
 * Shows a purchase confirmation: reads a JSON ticket list and a Payment from the launching
 * intent's extras, then fills the text views with the receipt number, an email notice, a per-name
 * ticket summary and the total of free drinks. onCreate has to bind the views and read the extras
 * before fillData, because fillData and its helpers read the bound fields, mTickets and mPayment.
 * The finish button only closes the activity.
 */
package io.belladex.beerinba.tickets;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.mercadopago.model.Payment;

import io.belladex.beerinba.R;
import io.belladex.beerinba.model.Ticket;
import io.belladex.beerinba.util.JsonUtil;
import io.belladex.beerinba.util.SharedPreferencesUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class BibaCongratsActivity extends AppCompatActivity {


    @Bind(R.id.paymentIdTextView)
    TextView mPaymentIdTextView;
    @Bind(R.id.emailMessage)
    TextView mEmailMessage;
    @Bind(R.id.freeDrinksText)
    TextView mFreeDrinksText;
    @Bind(R.id.ticketsDetail)
    TextView mTicketsDetail;
    @Bind(R.id.freeDrinkSoon)
    TextView mFreeDrinksSoon;
    @Bind(R.id.finishButton)
    TextView mFinishButton;

    private List<Ticket> mTickets;
    private Payment mPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biba_congrats);

        // Fills the @Bind fields; fillData below would find them null without it.
        ButterKnife.bind(this);

        getActivityParameters();

        fillData();

        mFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getActivityParameters() {

        try {
            // An anonymous TypeToken keeps the generic List<Ticket> type, which Gson cannot get
            // from an erased List.class.
            Type listType = new TypeToken<List<Ticket>>() {}.getType();
            mTickets = JsonUtil.getInstance().getGson().fromJson(getIntent().getStringExtra("tickets"), listType);
        }catch (Exception e) {
            mTickets = null;
        }

        mPayment = JsonUtil.getInstance().fromJson(getIntent().getStringExtra("payment"), Payment.class);
    }

    private void fillData() {
        mPaymentIdTextView.setText("Número de comprobante: " + mPayment.getId());

        String emailText = "Se enviará la entrada a ";
        // Wording switches to the plural only when more than one ticket was bought.
        if(mTickets.size() > 1) {
            emailText = "Se enviarán las entradas a ";
        }
        String email = SharedPreferencesUtil.getUserEmail(this);
        mEmailMessage.setText(emailText + email);



        String ticketsDetail = getTicketsDetail();
        mTicketsDetail.setText(ticketsDetail);

        int freeDrinks = getFreeDrinks();
        // With no free drinks both the gift text and its follow-up line are hidden, not left
        // empty.
        if(freeDrinks == 0) {
            mFreeDrinksText.setVisibility(View.GONE);
            mFreeDrinksSoon.setVisibility(View.GONE);
        }
        else {
            String freeDrinksText = " consumición ";
            // For example 1 gives "¡Te regalamos 1 consumición para…" and 3 gives "3
            // consumiciones".
            if(freeDrinks > 1) {
                freeDrinksText = " consumiciones ";
            }
            mFreeDrinksText.setText("¡Te regalamos " + freeDrinks + freeDrinksText + "para que puedas vivir la experiencia!");
        }

    }

    /**
     * Adds up each ticket's free drinks and skips tickets whose count is null; tickets with 2,
     * null and 1 give 3.
     */
    private int getFreeDrinks() {
        int freeDrinks = 0;

        for(Ticket ticket : mTickets) {
            if(ticket.getFreeDrinks() != null) {
                freeDrinks += ticket.getFreeDrinks();
            }
        }

        return freeDrinks;
    }

    /**
     * Counts tickets by name and builds one sentence from the counts. For example, VIP, General,
     * VIP gives "Compraste 2 VIP, 1 General.". HashMap iteration order is unspecified, so the
     * names may come out in any order.
     */
    private String getTicketsDetail() {
        HashMap<String, Integer> nameQuantityMap = new HashMap<>();
        for(Ticket ticket : mTickets) {
            // A missing entry marks the first ticket with that name, which starts its count at 1.
            if(nameQuantityMap.get(ticket.getName()) == null) {
                nameQuantityMap.put(ticket.getName(), 1);
            }
            else {
                int currentQuantity = nameQuantityMap.get(ticket.getName());
                currentQuantity++;
                nameQuantityMap.put(ticket.getName(), currentQuantity);
            }
        }

        String message = "Compraste ";
        for (String key : nameQuantityMap.keySet()) {
            message += String.valueOf(nameQuantityMap.get(key));
            message += " " + key + ", ";
        }

        // Cuts the last ", " separator and ends the sentence with a period.
        return message.substring(0, message.lastIndexOf(", ")) + ".";
    }
}
