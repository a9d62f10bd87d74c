/*
 * Holds a drink count, an email and a money amount; Gson maps the count from total_drinks, and the
 * email has no getter.
 */
package io.belladex.beerinba.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class UserBalance {

    @SerializedName("total_drinks")
    private Integer totalDrinks;
    private String email;
    private BigDecimal money;

    public Integer getDrinks() {
        return totalDrinks;
    }

    public BigDecimal getMoney() {
        return money;
    }
}
