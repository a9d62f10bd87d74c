/*
 * Retrofit endpoints for buying tickets, paying with MercadoPago models and fetching the user's
 * tickets, each passing the user token as a query parameter.
 */
package io.belladex.beerinba.services.interfaces;

import com.mercadopago.model.MerchantPayment;
import com.mercadopago.model.Payment;

import io.belladex.beerinba.model.TicketsSale;
import io.belladex.beerinba.services.BibaCall;
import io.belladex.beerinba.services.dto.BuyTicketsIntent;
import io.belladex.beerinba.services.dto.BuyTicketsResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TicketsService {
	@POST("/v1/payment")
	BibaCall<Payment> createPayment(@Query("token") String userToken, @Body MerchantPayment payment);

	/**
	 * The reply carries a MercadoPago preference id and the total amount.
	 */
	@POST("/v1/buy_tickets")
	BibaCall<BuyTicketsResponse> buyTickets(@Query("token") String userToken, @Body BuyTicketsIntent buyTicketsIntent);
	
	@GET("/v1/wrapped_tickets")
	BibaCall<TicketsSale> getTicketsCall(@Query("token") String userToken);
}
