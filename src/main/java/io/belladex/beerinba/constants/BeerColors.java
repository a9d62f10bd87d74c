package io.belladex.beerinba.constants;

/**
 * The beer colours as the server sends them in Beer.color.
 */
public class BeerColors {
    /**
     * Values are compared with Beer.color, so they must match the server's strings exactly, lower
     * case included.
     */
    public static final String BLONDE = "blonde";
    public static final String BLACK = "black";
    public static final String RED = "red";
    public static final String AMBER = "amber";
}
