/*
 * Copies six text views of the congrats screen into the activity's fields by view ID, and clears
 * them again on unbind. bind looks up each required view in source through the finder, then casts
 * it to TextView. The quoted field name is passed along for the error message when a view is
 * missing or has the wrong type. unbind nulls the same six fields, so the activity holds no view
 * references after it.
 */
package io.belladex.beerinba.tickets;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.belladex.beerinba.R;

public class BibaCongratsActivity$$ViewBinder<T extends BibaCongratsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, since each view is used only until it is cast and
        // stored.
        View view;
        view = (View) finder.findRequiredView(source, R.id.paymentIdTextView, "field 'mPaymentIdTextView'");
        target.mPaymentIdTextView = (TextView) finder.castView(view, R.id.paymentIdTextView, "field 'mPaymentIdTextView'");
        view = (View) finder.findRequiredView(source, R.id.emailMessage, "field 'mEmailMessage'");
        target.mEmailMessage = (TextView) finder.castView(view, R.id.emailMessage, "field 'mEmailMessage'");
        view = (View) finder.findRequiredView(source, R.id.freeDrinksText, "field 'mFreeDrinksText'");
        target.mFreeDrinksText = (TextView) finder.castView(view, R.id.freeDrinksText, "field 'mFreeDrinksText'");
        view = (View) finder.findRequiredView(source, R.id.ticketsDetail, "field 'mTicketsDetail'");
        target.mTicketsDetail = (TextView) finder.castView(view, R.id.ticketsDetail, "field 'mTicketsDetail'");
        view = (View) finder.findRequiredView(source, R.id.freeDrinkSoon, "field 'mFreeDrinksSoon'");
        target.mFreeDrinksSoon = (TextView) finder.castView(view, R.id.freeDrinkSoon, "field 'mFreeDrinksSoon'");
        // The finish button is stored as a TextView, which still accepts a Button because Button
        // extends TextView.
        view = (View) finder.findRequiredView(source, R.id.finishButton, "field 'mFinishButton'");
        target.mFinishButton = (TextView) finder.castView(view, R.id.finishButton, "field 'mFinishButton'");
    }

    @Override
    public void unbind(final T target) {
        // Clears exactly the fields set in bind, in the same order.
        target.mPaymentIdTextView = null;
        target.mEmailMessage = null;
        target.mFreeDrinksText = null;
        target.mTicketsDetail = null;
        target.mFreeDrinksSoon = null;
        target.mFinishButton = null;
    }
}
