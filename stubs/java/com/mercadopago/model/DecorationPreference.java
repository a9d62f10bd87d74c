// Stand-in for the MercadoPago SDK (com.mercadopago.model): the colour the SDK screens would use.
package com.mercadopago.model;

public class DecorationPreference {
    private int baseColor;

    public void setBaseColor(int baseColor) {
        this.baseColor = baseColor;
    }
}
