/*
 * Binds TicketsActivity's view fields to the views found in a source by id, and clears them again.
 * bind looks up each id as a required view, so an absent view fails with a message naming the
 * field, and casts it to the field's type. unbind sets the same nine fields to null so that the
 * activity keeps no view references afterward.
 */
package io.belladex.beerinba.tickets;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.belladex.beerinba.R;

public class TicketsActivity$$ViewBinder<T extends TicketsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // This one local is reused for every lookup, and each field takes its value from the lookup
    // just before it.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.emptyTicketListText, "field 'mEmptyTicketListText'");
    target.mEmptyTicketListText = finder.castView(view, R.id.emptyTicketListText, "field 'mEmptyTicketListText'");
    view = finder.findRequiredView(source, R.id.selectedTicketsContainer, "field 'mSelectedTicketsLayout'");
    target.mSelectedTicketsLayout = finder.castView(view, R.id.selectedTicketsContainer, "field 'mSelectedTicketsLayout'");
    view = finder.findRequiredView(source, R.id.cartDetails, "field 'mCartDetails'");
    target.mCartDetails = finder.castView(view, R.id.cartDetails, "field 'mCartDetails'");
    view = finder.findRequiredView(source, R.id.cartDetailsClose, "field 'mCartDetailsClose'");
    target.mCartDetailsClose = finder.castView(view, R.id.cartDetailsClose, "field 'mCartDetailsClose'");
    view = finder.findRequiredView(source, R.id.totalToPay, "field 'mTotalToPay'");
    target.mTotalToPay = finder.castView(view, R.id.totalToPay, "field 'mTotalToPay'");
    view = finder.findRequiredView(source, R.id.totalToPayContainer, "field 'mTotalToPayContainer'");
    // The field is declared as a plain View, so the found view is stored without a cast.
    target.mTotalToPayContainer = view;
    view = finder.findRequiredView(source, R.id.payButton, "field 'mPayButton'");
    target.mPayButton = finder.castView(view, R.id.payButton, "field 'mPayButton'");
    view = finder.findRequiredView(source, R.id.ticketsViewPager, "field 'mTicketsViewPager'");
    target.mTicketsViewPager = finder.castView(view, R.id.ticketsViewPager, "field 'mTicketsViewPager'");
  }

  /**
   * This must cover every field that bind sets, so a field added to bind also needs a line here.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mEmptyTicketListText = null;
    target.mSelectedTicketsLayout = null;
    target.mCartDetails = null;
    target.mCartDetailsClose = null;
    target.mTotalToPay = null;
    target.mTotalToPayContainer = null;
    target.mPayButton = null;
    target.mTicketsViewPager = null;
  }
}
