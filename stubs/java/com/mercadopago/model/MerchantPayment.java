// Stand-in for the MercadoPago SDK (com.mercadopago.model): the payment request body; Gson
// serializes the fields under their own names.
package com.mercadopago.model;

public class MerchantPayment {
    private String merchantAccessToken;
    private Integer installments;
    private Long cardIssuerId;
    private String cardToken;
    private String paymentMethodId;
    private Long campaignId;
    private String preferenceId;

    public MerchantPayment(String merchantAccessToken, Integer installments, Long cardIssuerId,
                           String cardToken, String paymentMethodId, Long campaignId,
                           String preferenceId) {
        this.merchantAccessToken = merchantAccessToken;
        this.installments = installments;
        this.cardIssuerId = cardIssuerId;
        this.cardToken = cardToken;
        this.paymentMethodId = paymentMethodId;
        this.campaignId = campaignId;
        this.preferenceId = preferenceId;
    }
}
