/*
 * Retrofit endpoints for accounts: sign-in, registration, customer creation, password recovery,
 * ranking requests and user lookup. AuthenticationResponse exposes a token, and getUser takes a
 * token as a query parameter.
 */
package io.belladex.beerinba.services.interfaces;

import io.belladex.beerinba.model.BibaUser;
import io.belladex.beerinba.model.RankingRequest;
import io.belladex.beerinba.services.BibaCall;
import io.belladex.beerinba.services.dto.AuthenticationIntent;
import io.belladex.beerinba.services.dto.AuthenticationResponse;
import io.belladex.beerinba.services.dto.RegistrationIntent;
import io.belladex.beerinba.services.dto.RegistrationResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {

	@POST(value = "/v1/authenticate")
	BibaCall<AuthenticationResponse> authenticate(
			@Body AuthenticationIntent authCreds);

	/**
	 * A Map body lets callers send any key-value pairs without a dedicated DTO.
	 */
	@POST(value = "/v1/create_customer")
	BibaCall<Void> createCustomer(@Body Map<String, String> customerData);

	@POST(value = "/v1/users/register")
	BibaCall<RegistrationResponse> register(@Body RegistrationIntent data);

	@POST(value = "/v1/forgot_password")
	BibaCall<Void> sendPasswordRecoverEmail(@Body Map<String, String> data);

	/**
	 * Looked up by email only; no token is sent.
	 */
	@GET(value = "/v1/ranking/beer/ranking_request")
	BibaCall<RankingRequest> getRankingRequest(@Query("email") String userEmail);
	
	@GET(value = "/v1/users")
	BibaCall<BibaUser> getUser(@Query("token") String userToken);

}
