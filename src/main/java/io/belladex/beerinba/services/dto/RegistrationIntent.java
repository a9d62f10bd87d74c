/*
 * The register request body, with the user's details as the constructor sets them and no getters.
 */
package io.belladex.beerinba.services.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The register request body.
 */
public class RegistrationIntent {

	/**
	 * Sent as first_name, and last_name below; the other fields go out under their own names.
	 */
	@SerializedName("first_name")
	private String firstName;
	@SerializedName("last_name")
	private String lastName;
	private String email;
	/**
	 * An Integer, so the age may be left null.
	 */
	private Integer age;
	private String gender;
	private String phone;
	private String password;

	public RegistrationIntent(String firstName, String lastName, String email, Integer age, String gender, String phone, String password) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.age = age;
		this.gender = gender;
		this.phone = phone;
		this.password = password;
	}
}
