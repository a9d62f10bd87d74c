package io.belladex.beerinba.model;

/**
 * A talk of the brewer education programme: its title, who gives it and when.
 */
public class BrewerConference {
    /**
     * Getters only; the values come from the brewer conferences request.
     */
    private String name;
    private String speaker;
    private String time;

    public String getName() {
        return name;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getTime() {
        return time;
    }
}
