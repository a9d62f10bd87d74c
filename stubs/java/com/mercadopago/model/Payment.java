// Stand-in for the MercadoPago SDK (com.mercadopago.model): a payment as the backend returns it;
// Gson fills the fields from JSON keys of the same names.
package com.mercadopago.model;

import java.math.BigDecimal;

public class Payment {
    private Long id;
    private String status;
    private String statusDetail;
    private BigDecimal transactionAmount;

    public Long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
