/*
 * Holds a named menu and its list of FoodtruckProduct entries, with getters only.
 */
package io.belladex.beerinba.model;

import java.util.List;

public class FoodtruckMenu {

    private String name;
    private List<FoodtruckProduct> products;

    public String getName() {
        return name;
    }

    public List<FoodtruckProduct> getProducts() {
        return products;
    }
}
