// Stand-in for the MercadoPago SDK (com.mercadopago.model): a MercadoPago site and its currency.
package com.mercadopago.model;

public class Site {
    private final String id;
    private final String currencyId;

    public Site(String id, String currencyId) {
        this.id = id;
        this.currencyId = currencyId;
    }
}
