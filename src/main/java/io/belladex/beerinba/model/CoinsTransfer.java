/*
 * Describes moving a quantity from one email to another; Gson maps the emails to from_email and
 * to_email, while quantity keeps its field name.
 */
package io.belladex.beerinba.model;

import com.google.gson.annotations.SerializedName;

public class CoinsTransfer {
    @SerializedName("from_email")
    private String fromEmail;

    @SerializedName("to_email")
    private String toEmail;

    private Integer quantity;

    public CoinsTransfer(String fromEmail, String toEmail, Integer quantity) {
        this.fromEmail = fromEmail;
        this.toEmail = toEmail;
        this.quantity = quantity;
    }

    public Integer getQuantity() {
        return quantity;
    }
}
