// Stand-in for the MercadoPago SDK (com.mercadopago.constants): the one site the app uses.
package com.mercadopago.constants;

import com.mercadopago.model.Site;

public class Sites {
    public static final Site ARGENTINA = new Site("MLA", "ARS");

    private Sites() {
    }
}
