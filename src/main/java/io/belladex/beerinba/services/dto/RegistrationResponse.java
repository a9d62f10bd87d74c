/*
 * Registration reply holding a status code, an error, its detail text and the newly created user.
 */
package io.belladex.beerinba.services.dto;

import com.google.gson.annotations.SerializedName;

import io.belladex.beerinba.model.BibaUser;

public class RegistrationResponse {

	@SerializedName("status")
	private Integer status;
	
	@SerializedName("error")
	private String error;
	
	/**
	 * Filled from the "message" key.
	 */
	@SerializedName("message")
	private String errorDetail;

	@SerializedName("new_user")
	private BibaUser user;
}
