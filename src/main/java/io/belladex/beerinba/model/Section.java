/*
 * Holds a key string set in the constructor and never changed.
 */
package io.belladex.beerinba.model;

public class Section {
    public Section(String key) {
        this.key = key;
    }

    private String key;

    public String getKey() {
        return key;
    }
}
