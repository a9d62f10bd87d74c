/*
 * Holds a list of Ticket together with a sale string.
 */
package io.belladex.beerinba.model;

import java.util.List;

public class TicketsSale {
    private List<Ticket> tickets;

    private String sale;

    public List<Ticket> getTickets() {
        return tickets;
    }

    public String getSale() {
        return sale;
    }
}
