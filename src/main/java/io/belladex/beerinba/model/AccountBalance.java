/*
 * Wraps a UserBalance, which Gson maps from the JSON key user_balance.
 */
package io.belladex.beerinba.model;

import com.google.gson.annotations.SerializedName;

public class AccountBalance {
    @SerializedName("user_balance")
    private UserBalance userBalance;

    public UserBalance getUserBalance() {
        return userBalance;
    }
}
