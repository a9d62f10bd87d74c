/*
 * Retrofit API with a single POST that sends an AppEvent as the request body, with the token
 * passed as a query parameter.
 */
package io.belladex.beerinba.tracking.services;

import io.belladex.beerinba.services.BibaCall;
import io.belladex.beerinba.tracking.AppEvent;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TrackingService {

    /**
     * Because the path starts with a slash, Retrofit resolves it against the host root.
     */
    @POST("/v1/tracked_events")
    BibaCall<Void> trackEvent(
            @Query("token") String token,
            @Body AppEvent appEvent);
}
