/*
 * Holds the authentication reply: a token, the user and a success flag.
 */
package io.belladex.beerinba.services.dto;

import io.belladex.beerinba.model.BibaUser;

public class AuthenticationResponse {

	private String token;
	private BibaUser user;
	private Boolean success;
	
	public boolean authSuccedeed() {
		// A reply without the success field leaves it null, which is read as false.
		return success == null ? false : success;
	}

	public BibaUser getUser() {
		return user;
	}

	public String getToken() {
		return token;
	}
}
