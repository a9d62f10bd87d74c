/*
 * Callbacks that ShoppingCart fires for the first add of an id, for each quantity and total
 * change, and for the cart-wide and per-ticket limits.
 */
package io.belladex.beerinba.model;

import java.math.BigDecimal;

public interface ShoppingCartListener {
    void newTicketAdded(Ticket ticket);
    void ticketStateChanged(Ticket ticket, int quantity, BigDecimal currentAmount);
    void maxTicketsReached(int maxTickets);
    void maxAvailableReached(String name, Integer availability);
}
