// Stand-in for the MercadoPago SDK (com.mercadopago.model): a card issuer.
package com.mercadopago.model;

public class Issuer {
    private Long id;

    public Issuer() {
    }

    public Issuer(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
