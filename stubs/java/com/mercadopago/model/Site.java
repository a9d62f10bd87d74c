// Stand-in for the MercadoPago SDK (com.mercadopago.model): a MercadoPago site and its currency.
package com.mercadopago.model;

public class Site {
    private String id;
    private String currencyId;

    public Site() {
    }

    public Site(String id, String currencyId) {
        this.id = id;
        this.currencyId = currencyId;
    }

    public String getId() {
        return id;
    }

    public String getCurrencyId() {
        return currencyId;
    }
}
