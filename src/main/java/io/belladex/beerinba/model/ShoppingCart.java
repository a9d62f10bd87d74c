/*
 * Tracks how many of each ticket id are in a cart and the running price, with a cap of three
 * tickets in all and a per-ticket availability limit. addTicket and removeTicket update
 * ticketsQuantityMap, totalTicketsQuantity and currentAmount together and report each outcome to
 * every registered ShoppingCartListener. getTicketOrders, getTotalTickets and getTicketsInCart
 * read the map back.
 */
package io.belladex.beerinba.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingCart {
    /**
     * Cap across all ids: with three tickets already added, a fourth add only fires
     * maxTicketsReached(3).
     */
    private static final int MAX_TICKETS = 3;
    /**
     * Count of tickets across all ids, moved by one in step with the map on every successful add
     * or remove.
     */
    private int totalTicketsQuantity = 0;
    /**
     * Running total price: each successful add adds the ticket's amount, and each remove subtracts
     * it.
     */
    private BigDecimal currentAmount = new BigDecimal(0);

    private List<ShoppingCartListener> shoppingCartListeners = new ArrayList<>();
    /**
     * Ticket id to quantity; an entry may hold 0, either after every unit was removed or when
     * removeTicket first saw the id.
     */
    private HashMap<String, Integer> ticketsQuantityMap = new HashMap<>();


    public void addTicket(Ticket ticket) {
        int currentQuantity;
//        verify max tickets
        if (totalTicketsQuantity < MAX_TICKETS) {
            // The first add of an id fires newTicketAdded. Adding again after it dropped to 0 only
            // fires a state change, so the listener doesn't add the row twice. A sold-out ticket
            // gets the availability notice instead.
            if (ticket.getAvailability() > 0 && (ticketsQuantityMap.get(ticket.getId()) == null || ticketsQuantityMap.get(ticket.getId()) == 0)) {

                if (ticketsQuantityMap.get(ticket.getId()) == null) {
                    notifyNewTicketAdded(ticket);
                }
                ticketsQuantityMap.put(ticket.getId(), 1);
                currentAmount = currentAmount.add(ticket.getAmount());
                notifyTicketStateChanged(ticket, 1, currentAmount);
                totalTicketsQuantity++;
            } else if (ticketsQuantityMap.get(ticket.getId()) != null && ticketsQuantityMap.get(ticket.getId()) < ticket.getAvailability()) {
                currentQuantity = ticketsQuantityMap.get(ticket.getId()) + 1;
                ticketsQuantityMap.put(ticket.getId(), currentQuantity);
                currentAmount = currentAmount.add(ticket.getAmount());
                notifyTicketStateChanged(ticket, currentQuantity, currentAmount);
                totalTicketsQuantity++;
            } else {
                notifyTicketAvailabilityReached(ticket.getName(), ticket.getAvailability());
            }
        } else {
            // The total cap is checked first, so once three tickets are in the cart even a
            // sold-out ticket gets the max-tickets notice.
            notifyMaxTicketsReached(MAX_TICKETS);
        }

    }

    private void notifyTicketAvailabilityReached(String name, Integer availability) {
        for (ShoppingCartListener shoppingCartListener : shoppingCartListeners) {
            shoppingCartListener.maxAvailableReached(name, availability);
        }

    }

    /**
     * Lowers an id's count by one and subtracts its amount; at 0 nothing changes and no listener
     * is called.
     */
    public void removeTicket(Ticket ticket) {
        int currentQuantity;
        // An unknown id is recorded with quantity 0 without any notification, so a later addTicket
        // for it fires only a state change, not newTicketAdded.
        if (ticketsQuantityMap.get(ticket.getId()) == null) {
            ticketsQuantityMap.put(ticket.getId(), 0);
        } else if (ticketsQuantityMap.get(ticket.getId()) > 0) {
            currentQuantity = ticketsQuantityMap.get(ticket.getId()) - 1;
            currentAmount = currentAmount.subtract(ticket.getAmount());
            ticketsQuantityMap.put(ticket.getId(), currentQuantity);
            totalTicketsQuantity--;
            notifyTicketStateChanged(ticket, currentQuantity, currentAmount);

        }
    }

    public void addShoppingCartListener(ShoppingCartListener shoppingCartListener) {
        this.shoppingCartListeners.add(shoppingCartListener);
    }

    private void notifyTicketStateChanged(Ticket ticket, int quantity, BigDecimal totalAmount) {

        for (ShoppingCartListener shoppingCartListener : shoppingCartListeners) {
            shoppingCartListener.ticketStateChanged(ticket, quantity, totalAmount);

        }
    }

    private void notifyNewTicketAdded(Ticket ticket) {
        for (ShoppingCartListener shoppingCartListener : shoppingCartListeners) {
            shoppingCartListener.newTicketAdded(ticket);

        }
    }

    private void notifyMaxTicketsReached(int maxTickets) {
        for (ShoppingCartListener shoppingCartListener : shoppingCartListeners) {
            shoppingCartListener.maxTicketsReached(maxTickets);
        }

    }

    public BigDecimal getCurrentAmount() {
        return currentAmount;
    }

    /**
     * Builds one TicketOrder per map entry, including entries with quantity 0, in the HashMap's
     * unspecified order.
     */
    public List<TicketOrder> getTicketOrders() {
        List<TicketOrder> ticketOrders = new ArrayList<>();
        if (ticketsQuantityMap != null) {
            for (String id : ticketsQuantityMap.keySet()) {
                ticketOrders.add(new TicketOrder(id, ticketsQuantityMap.get(id)));
            }
        }
        return ticketOrders;
    }

    /**
     * Sums the map's quantities; add and remove change an entry and totalTicketsQuantity by one
     * together, so the result equals that field.
     */
    public int getTotalTickets() {
        int total = 0;
        if (ticketsQuantityMap != null) {
            for (String key : ticketsQuantityMap.keySet()) {
                total += ticketsQuantityMap.get(key);
            }
        }
        return total;
    }

    /**
     * Repeats each matching Ticket once per unit ordered. For example, a quantity of 2 adds the
     * same instance twice. Ids not found in tickets are dropped.
     */
    public List<Ticket> getTicketsInCart(List<Ticket> tickets) {
        List<TicketOrder> ticketOrders = getTicketOrders();
        List<Ticket> ticketsInCart = new ArrayList<>();
        for (TicketOrder ticketOrder : ticketOrders) {
            // Every ticket in the given list with a matching id is repeated, so a duplicate id in
            // that list doubles its units.
            for (Ticket ticket : tickets) {
                if (ticket.getId().equals(ticketOrder.getId())) {

                    for (int i = 0; i < ticketOrder.getQuantity(); i++) {
                        ticketsInCart.add(ticket);

                    }
                }
            }
        }
        return ticketsInCart;
    }
}
