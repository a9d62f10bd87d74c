/*
 * Event details as strings, with lists of information lines and image URLs; a field stays null
 * when the JSON lacks it.
 */
package io.belladex.beerinba.model;

import java.util.List;

public class EventInfo {
    private String name;
    private String date;
    private String place;
    private List<String> information;
    private List<String> images;

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getPlace() {
        return place;
    }

    public List<String> getInformation() {
        return information;
    }

    public List<String> getImages() {
        return images;
    }
}
