/*
 * Holds payment fields that are set once in the constructor; the class has no getters or setters,
 * so nothing in it reads them back.
 */
package io.belladex.beerinba.model;

import java.math.BigDecimal;

public class CoinsPayment {
    private String operation;
    private String merchantAccessToken;
    private BigDecimal amount;
    private String paymentMethodId;
    private Long cardIssuerId;
    private Integer installments;
    private String cardToken;

    /**
     * The parameter order differs from the field order, with operation third after amount, so
     * callers must pass arguments in this order.
     */
    public CoinsPayment(String merchantAccessToken, BigDecimal amount, String operation, String paymentMethodId, Long cardIssuerId, Integer installments, String cardToken) {
        this.merchantAccessToken = merchantAccessToken;
        this.amount = amount;
        this.operation = operation;
        this.paymentMethodId = paymentMethodId;
        this.cardIssuerId = cardIssuerId;
        this.installments = installments;
        this.cardToken = cardToken;
    }

}
