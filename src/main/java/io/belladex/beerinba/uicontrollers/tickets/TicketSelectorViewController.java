/*
 * Builds and drives one row of a ticket picker for a single Ticket. inflateInParent inflates the
 * ticket_selector layout and must run before initializeControls, which looks up the row's views,
 * shows the ticket name and formatted unit price, and routes add and remove taps to the
 * OnActionListener along with this row's ticket. The controller keeps no count of its own: whoever
 * implements the listener holds the quantities and pushes them back through notifyChange, which
 * updates only the row whose ticket id matches.
 */
package io.belladex.beerinba.uicontrollers.tickets;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.belladex.beerinba.R;
import io.belladex.beerinba.model.Ticket;
import io.belladex.beerinba.uicontrollers.CustomViewController;
import io.belladex.beerinba.util.CurrenciesUtil;

import java.math.BigDecimal;

public class TicketSelectorViewController implements CustomViewController {

    private Context mActivity;

    private View mAddView;
    private View mRemoveView;
    private TextView mTicketName;
    private TextView mQuantity;
    private TextView mUnitPrice;
    private TextView mTotalPerTicket;
    private View mView;
    private final Ticket mTicket;
    private final OnActionListener mActionListener;

    public TicketSelectorViewController(Activity activity, Ticket ticket, OnActionListener actionListener) {
        mActivity = activity;
        mTicket = ticket;
        mActionListener = actionListener;
    }

    @Override
    public void initializeControls() {
        // mView is still null until inflateInParent has run, so calling this method first throws
        // NullPointerException.
        mAddView = mView.findViewById(R.id.addView);
        mRemoveView = mView.findViewById(R.id.removeView);
        mTicketName = (TextView) mView.findViewById(R.id.selectedTicketName);
        mQuantity = (TextView) mView.findViewById(R.id.selectedTicketQuantity);
        mUnitPrice = (TextView) mView.findViewById(R.id.unitPrice);
        mTotalPerTicket = (TextView) mView.findViewById(R.id.totalForTicket);

        mAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap passes back the ticket this row was built for, so one listener can serve
                // many rows.
                mActionListener.added(mTicket);
            }
        });

        mRemoveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionListener.removed(mTicket);
            }
        });

        mTicketName.setText(mTicket.getName());
        mUnitPrice.setText(CurrenciesUtil.getFormattedAmount(mTicket.getAmount()));
    }

    @Override
    public View inflateInParent(ViewGroup parent, boolean attachToRoot) {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.ticket_selector, parent, attachToRoot);
        return mView;
    }

    @Override
    public View getView() {
        return mView;
    }

    /**
     * Many rows can share one listener, so every row may receive every change, and the id check
     * keeps the others from updating.
     */
    public void notifyChange(Ticket ticket, int quantity) {
        if (ticket.getId().equals(mTicket.getId())) {
            setQuantity(String.valueOf(quantity));
        }
    }

    private void setQuantity(String quantity) {
        mQuantity.setText(quantity);
        // The quantity string is parsed back to a number before it is multiplied by the unit
        // price; for "3" and an amount of 12.50 this gives 3.0 × 12.50 = 37.500, which is
        // formatted and then wrapped in parentheses.
        BigDecimal totalPerTicket = BigDecimal.valueOf(Double.valueOf(quantity)).multiply(mTicket.getAmount());
        mTotalPerTicket.setText("(" + CurrenciesUtil.getFormattedAmount(totalPerTicket) + ")");
    }

    public interface OnActionListener {
        void added(Ticket ticket);

        void removed(Ticket ticket);
    }
}
