/*
 * Retrofit endpoints for festival content: FAQs, event details, breweries, conferences, foodtrucks
 * and bands, plus alcohol data and beer ratings. Each method returns a BibaCall that the caller
 * enqueues with a BibaCallback to get the parsed result or a BibaApiException.
 */
package io.belladex.beerinba.services.interfaces;

import io.belladex.beerinba.model.AlcoholInfo;
import io.belladex.beerinba.model.Band;
import io.belladex.beerinba.model.BrewerConference;
import io.belladex.beerinba.model.EventInfo;
import io.belladex.beerinba.model.Foodtruck;
import io.belladex.beerinba.model.FrequentQuestion;
import io.belladex.beerinba.model.Store;
import io.belladex.beerinba.services.BibaCall;
import io.belladex.beerinba.services.dto.RatingIntent;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface InfoService {
	
	/**
	 * Takes no parameters, unlike the other reads, which pass a token or user data.
	 */
	@GET(value="/v1/faqs")
	BibaCall<List<FrequentQuestion>> getFAQs();
	
	@GET(value="/v1/event_info")
	BibaCall<EventInfo> getEventInfo(@Query("token") String userToken);
	
	@GET(value="/v1/breweries")
	BibaCall<List<Store>> getBreweries(@Query("token") String userToken);
	
	@GET(value="/v1/conferences")
	BibaCall<List<BrewerConference>> getBrewerConferences(@Query("token") String userToken);
	
	@GET(value="/v1/foodtrucks")
	BibaCall<List<Foodtruck>> getFoodtrucks(@Query("token") String userToken);
	
	/**
	 * Identified by email and weight rather than a token; Retrofit leaves out any query parameter
	 * whose value is null.
	 */
	@GET(value="/v1/users/alcohol")
	BibaCall<AlcoholInfo> getAlcoholInfo(@Query("email") String userEmail, @Query("weight") Integer userWeight);
	
	/**
	 * The rating is sent as the JSON body, and the Void result carries no payload.
	 */
	@POST(value="/v1/ranking/beer/rate")
	BibaCall<Void> crateBeerRating(@Body RatingIntent rateIntent);
	
	@GET(value="/v1/bands")
	BibaCall<List<Band>> getBands(@Query("token") String userToken);
}
