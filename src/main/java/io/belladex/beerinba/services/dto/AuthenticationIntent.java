/*
 * Carries email and password credentials as the body of an authentication request.
 */
package io.belladex.beerinba.services.dto;

public class AuthenticationIntent {

	private String password;
	private String email;

	public AuthenticationIntent(String email, String password) {
		this.email = email;
		this.password = password;
	}
}
