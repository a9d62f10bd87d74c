/*
 * A food truck menu item with a name, an optional price and a description, filled by
 * deserialization.
 */
package io.belladex.beerinba.model;

import android.text.TextUtils;

import java.math.BigDecimal;

public class FoodtruckProduct {
    private String name;
    private BigDecimal price;
    private String description;

    public String getName() {
        return name;
    }

    /**
     * May be null for a product shown without a price.
     */
    public BigDecimal getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    /**
     * TextUtils.isEmpty counts both null and "" as empty, so either means no description.
     */
    public boolean hasDescription() {
        return !TextUtils.isEmpty(description);
    }
}
