/*
 * Request body for buying tickets: the buyer's email and a list of ticket orders, sent under the
 * keys "tickets" and "email".
 */
package io.belladex.beerinba.services.dto;

import com.google.gson.annotations.SerializedName;

import io.belladex.beerinba.model.TicketOrder;

import java.util.List;

public class BuyTicketsIntent {

	@SerializedName("tickets")
	private List<TicketOrder> ticketOrders;
	
	@SerializedName("email")
	private String email;
	
	public BuyTicketsIntent(String email, List<TicketOrder> orders) {
		this.email = email;
		this.ticketOrders = orders;
	}
}
