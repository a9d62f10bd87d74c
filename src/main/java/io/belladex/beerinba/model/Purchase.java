package io.belladex.beerinba.model;

import java.math.BigDecimal;

/**
 * What a coins payment bought: the operation ("buy_cash" for money, "coins" for beer coins), the
 * amount paid and the number of coins.
 */
public class Purchase {
    private String operation;
    /**
     * BigDecimal keeps the paid amount exact, with no float rounding.
     */
    private BigDecimal amount;
    /**
     * Boxed, so a null quantity is kept as null.
     */
    private Integer quantity;

    public Purchase(String operation, BigDecimal amount, Integer quantity) {
        this.operation = operation;
        this.amount = amount;
        this.quantity = quantity;
    }

    public String getOperation() {
        return operation;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public Integer getQuantity() {
        return quantity;
    }
}
