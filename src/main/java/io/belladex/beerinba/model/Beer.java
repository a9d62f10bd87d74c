package io.belladex.beerinba.model;

/**
 * Alcohol and IBU come from the server as display strings; rating stays null for an unrated beer.
 */
public class Beer {
    /**
     * Sent with each rating to name the beer.
     */
    private String id;
    private String name;
    private String type;
    /**
     * Kept as text; nothing here parses or rounds it.
     */
    private String alcohol;
    private String ibu;
    private String description;
    private String color;
    /**
     * Boxed so that null can stand for no rating.
     */
    private Float rating;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getAlcohol() {
        return alcohol;
    }

    public String getIbu() {
        return ibu;
    }

    public String getDescription() {
        return description;
    }

    /**
     * One of the values in constants.BeerColors, or null.
     */
    public String getColor() {
        return color;
    }

    public Float getRating() {
        return rating;
    }
}
