// Stand-in for the MercadoPago SDK (com.mercadopago.model): the chosen number of installments.
package com.mercadopago.model;

public class PayerCost {
    private Integer installments;

    public PayerCost() {
    }

    public PayerCost(Integer installments) {
        this.installments = installments;
    }

    public Integer getInstallments() {
        return installments;
    }
}
