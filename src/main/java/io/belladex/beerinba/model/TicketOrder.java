/*
 * One line of a ticket order: the ticket id and how many are wanted, fixed when it is built.
 */
package io.belladex.beerinba.model;

/**
 * Serialized inside BuyTicketsIntent as {"id": ..., "quantity": ...}.
 */
public class TicketOrder {
    private String id;
    private Integer quantity;

    public TicketOrder(String id, Integer quantity) {
        this.id = id;
        this.quantity = quantity;
    }

    public String getId() {
        return id;
    }

    public Integer getQuantity() {
        return quantity;
    }
}
