package io.belladex.beerinba.services;

/**
 * An API error as the server describes it in its JSON error body: the HTTP status, an error code
 * such as "already_register" and a readable message. Transport failures carry only the message.
 * It is a plain value rather than a Throwable so that Gson can fill it from the error body.
 */
public class BibaApiException {
    /**
     * Boxed so a missing status stays null.
     */
    private Integer status;
    private String error;
    /**
     * The field names are the keys of the error body, so renaming any of them leaves it unset.
     */
    private String message;

    public String getError() {
        return error;
    }

    /**
     * Null when the failure never reached the server.
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * Takes an int; the value is boxed into the field.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
