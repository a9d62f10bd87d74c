// Stand-in for the MercadoPago SDK (com.mercadopago.model): a card token.
package com.mercadopago.model;

public class Token {
    private String id;

    public Token() {
    }

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
