/*
 * Read-only, filled from JSON; StoresAdapter sends it to the detail screen as JSON, and that
 * screen reads it back.
 */
package io.belladex.beerinba.model;

import java.util.List;

/**
 * A participating brewery and the beers it pours.
 */
public class Store {
    private String id;
    private String name;
    private List<String> images;
    private List<Beer> beers;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * A null list counts as no images, so callers check this before calling getImages().get(0).
     */
    public boolean hasImages() {
        return images != null && !images.isEmpty();
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * The adapter of the detail screen gets this list as it is.
     */
    public List<Beer> getBeers() {
        return beers;
    }
}
