/*
 * Tests ShoppingCart only through the events it sends to a listener, which the constructor records
 * as strings in arrival order. A new row is announced once. Each count change reports the quantity
 * and the running total. Refusals report either the three-ticket cap or a ticket's availability,
 * and the cap is checked first.
 */
package io.belladex.beerinba.model;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ShoppingCartTest {

    private final List<String> events = new ArrayList<>();
    private final ShoppingCart cart = new ShoppingCart();

    public ShoppingCartTest() {
        cart.addShoppingCartListener(new ShoppingCartListener() {
            @Override
            public void newTicketAdded(Ticket ticket) {
                events.add("new " + ticket.getId());
            }

            @Override
            public void ticketStateChanged(Ticket ticket, int quantity, BigDecimal currentAmount) {
                events.add(ticket.getId() + "=" + quantity + " total " + currentAmount);
            }

            @Override
            public void maxTicketsReached(int maxTickets) {
                events.add("max " + maxTickets);
            }

            @Override
            public void maxAvailableReached(String name, Integer availability) {
                events.add("only " + availability + " " + name);
            }
        });
    }

    private static Ticket ticket(String id, int amount, int availability) {
        Ticket ticket = new Ticket();
        ticket.setId(id);
        ticket.setName(id.toUpperCase());
        ticket.setAmount(new BigDecimal(amount));
        ticket.setAvailability(availability);
        return ticket;
    }

    @Test
    public void theTotalCapComesBeforeAvailabilityAndARowIsAnnouncedOnce() {
        Ticket vip = ticket("vip", 600, 2);
        Ticket general = ticket("general", 250, 10);

        cart.addTicket(vip);
        cart.removeTicket(vip);
        cart.addTicket(vip);
        cart.addTicket(vip);
        cart.addTicket(general);
        cart.addTicket(vip);

        // Trace: vip goes to 1 (600), is removed to 0 (0), then is re-added to 1 and 2 (1200) with
        // no second "new". General goes to 1 (1200 + 250 = 1450). The fourth add hits the cap of
        // 3, even though it would also pass vip's availability of 2.
        assertEquals(Arrays.asList("new vip", "vip=1 total 600", "vip=0 total 0", "vip=1 total 600",
                "vip=2 total 1200", "new general", "general=1 total 1450", "max 3"), events);
        assertEquals(3, cart.getTotalTickets());
        assertEquals(3, cart.getTicketsInCart(Arrays.asList(vip, general)).size());
    }

    @Test
    public void aTicketPastItsAvailabilityIsRefused() {
        Ticket vip = ticket("vip", 600, 1);

        cart.addTicket(vip);
        cart.addTicket(vip);
        cart.removeTicket(ticket("unknown", 1, 1));
        cart.addTicket(ticket("soldout", 100, 0));

        // The second vip exceeds availability 1. Removing a ticket that was never added produces
        // no event. Availability 0 refuses the very first add. The amount stays at the single
        // vip's 600.
        assertEquals(Arrays.asList("new vip", "vip=1 total 600", "only 1 VIP", "only 0 SOLDOUT"), events);
        assertEquals(new BigDecimal(600), cart.getCurrentAmount());
    }
}
