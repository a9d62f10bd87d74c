/*
 * A band of the lineup with its play time, description, image URLs and social links, all
 * read-only. The fields are only filled by deserialization, since there is no constructor or
 * setter.
 */
package io.belladex.beerinba.model;

import java.util.List;

public class Band {
    private String name;
    private String time;
    private String description;
    private List<String> images;
    private List<SocialNetwork> socialNetworks;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Treats a null list the same as an empty one.
     */
    public boolean hasImages() {
        return images != null && !images.isEmpty();
    }

    public List<String> getImages() {
        // May be null; check hasImages before indexing.
        return images;
    }

    public List<SocialNetwork> getSocialNetworks() {
        // Null when the JSON has no social networks.
        return socialNetworks;
    }
}
