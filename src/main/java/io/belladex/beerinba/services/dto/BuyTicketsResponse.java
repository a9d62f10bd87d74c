/*
 * Reply to a ticket purchase, read from snake_case JSON keys, giving a MercadoPago preference id
 * and the total.
 */
package io.belladex.beerinba.services.dto;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class BuyTicketsResponse {

	@SerializedName("mercadopago_pref_id")
	private String mercadoPagoPreferenceId;
	
	/**
	 * BigDecimal keeps the amount without binary rounding.
	 */
	@SerializedName("total_amount")
	private BigDecimal amount;

	public String getMercadoPagoPreferenceId() {
		return mercadoPagoPreferenceId;
	}

	public BigDecimal getAmount() {
		return amount;
	}
}
