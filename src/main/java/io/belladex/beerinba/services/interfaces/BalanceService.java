/*
 * Retrofit endpoints for a user's coin account: reading the balance and moving coins by transfer
 * or payment, each passing a token query parameter.
 */
package io.belladex.beerinba.services.interfaces;

import com.mercadopago.model.Payment;

import io.belladex.beerinba.model.AccountBalance;
import io.belladex.beerinba.model.CoinsPayment;
import io.belladex.beerinba.model.CoinsTransfer;
import io.belladex.beerinba.services.BibaCall;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BalanceService {
	
	@GET(value="/v1/users/balance")
	BibaCall<AccountBalance> getAccountBalanceCall(@Query("email") String userEmail, @Query("token")  String token);
	
	/**
	 * The Void type means only the success or failure of the transfer reaches the callback.
	 */
	@POST("/v1/coin_transfer")
	BibaCall<Void> transferCoins(@Query("token") String userToken,  @Body CoinsTransfer transfer);
	
	@POST("/v1/coins_payment")
	BibaCall<Payment> createCoinsPayment(@Query("token")  String userToken,  @Body CoinsPayment payment);

}
