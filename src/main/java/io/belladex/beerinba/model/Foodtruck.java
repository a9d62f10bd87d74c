/*
 * Holds a name, a list of FoodtruckMenu and a list of image URL strings; the id field has no
 * getter.
 */
package io.belladex.beerinba.model;

import java.util.List;

public class Foodtruck {
    private String id;
    private String name;
    private List<FoodtruckMenu> menus;
    private List<String> imagesUrls;

    public String getName() {
        return name;
    }

    /**
     * True only when the image list exists and has at least one entry, so callers need no null
     * check.
     */
    public boolean hasImages() {
        return imagesUrls != null && !imagesUrls.isEmpty();
    }

    public List<String> getImageUrls() {
        return imagesUrls;
    }

    public List<FoodtruckMenu> getMenus() {
        return menus;
    }
}
