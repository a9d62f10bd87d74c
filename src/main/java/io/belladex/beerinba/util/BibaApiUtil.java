/*
 * Turns failed Retrofit calls into BibaApiException values. One overload parses the HTTP error
 * body as JSON into the exception, and the other wraps a Throwable's message.
 */
package io.belladex.beerinba.util;

import io.belladex.beerinba.services.BibaApiException;

import retrofit2.Response;

public class BibaApiUtil {

    public static final String ERROR_EXISTING_MAIL = "already_register";
    public static final int ERROR_CODE_EXISTING_MAIL = 403;

    public static <T> BibaApiException getApiException(Response<T> response) {
        // success is set only after the body has been read and parsed, so an exception at either
        // step falls through to the finally block, which builds a fallback carrying only the HTTP
        // status code.
        boolean success = false;
        String errorString;
        BibaApiException retrofitError = null;
        try {
            errorString = response.errorBody().string();
            retrofitError = JsonUtil.getInstance().fromJson(errorString, BibaApiException.class);

            success = true;

            // If parsing yields null, the same status-only exception is built here.
            if (retrofitError == null) {
                retrofitError = new BibaApiException();
                retrofitError.setStatus(response.code());
            }
        } catch (Exception e) {

        } finally {
            if (!success) {
                retrofitError = new BibaApiException();
                retrofitError.setStatus(response.code());
            }
        }
        return retrofitError;
    }

    /**
     * Only the message is copied here and no status is set; the message may be null.
     */
    public static BibaApiException getApiException(final Throwable throwable) {
        BibaApiException retrofitError = new BibaApiException();
        try {
            retrofitError.setMessage(throwable.getMessage());
        } catch (Exception e) {

        }
        return retrofitError;
    }
}
