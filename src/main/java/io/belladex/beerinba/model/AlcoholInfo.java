/*
 * Holds an alcohol value and a status string, with three constants for the high, medium and low
 * status texts.
 */
package io.belladex.beerinba.model;

import java.math.BigDecimal;

public class AlcoholInfo {
    public static final String HIGH = "high";
    public static final String MEDIUM = "medium";
    public static final String LOW = "low";
    private BigDecimal alcohol;
    private String status;

    public BigDecimal getAlcohol() {
        return alcohol;
    }

    public String getStatus() {
        return status;
    }
}
