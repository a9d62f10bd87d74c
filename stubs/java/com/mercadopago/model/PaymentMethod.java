// Stand-in for the MercadoPago SDK (com.mercadopago.model): a payment method such as "visa".
package com.mercadopago.model;

public class PaymentMethod {
    private String id;

    public PaymentMethod() {
    }

    public PaymentMethod(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
