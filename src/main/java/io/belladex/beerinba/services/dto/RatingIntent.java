/*
 * Immutable request body for rating a beer, pairing brewery and beer ids with their display names,
 * plus the user email and the rating.
 */
package io.belladex.beerinba.services.dto;

import com.google.gson.annotations.SerializedName;

public class RatingIntent {
	private final String email;
	private final String brewery;
	@SerializedName("brewery_name") 
	private final String breweryName;
	private final String beer;
	@SerializedName("beer_name")
	private final String beerName;
	/**
	 * Boxed Float, so a null rating can be passed through.
	 */
	private final Float rating;
	
	public RatingIntent(String userEmail, String breweryId, String breweryName, String beerId, String beerName, Float rating) {
		this.email = userEmail;
		this.brewery = breweryId;
		this.breweryName = breweryName;
		this.beer = beerId;
		this.beerName = beerName;
		this.rating = rating;
	}
}
