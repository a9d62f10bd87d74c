// Stand-in for the MercadoPago SDK (com.mercadopago.exceptions): an error description parsed
// from JSON by Gson; deliberately not a Throwable.
package com.mercadopago.exceptions;

public class MPException {
    private String message;
    private String errorDetail;

    public String getMessage() {
        return message;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
