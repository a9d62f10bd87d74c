/*
 * A social network name and the link to it, listed for a band.
 */
package io.belladex.beerinba.model;

public class SocialNetwork {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
