package io.belladex.beerinba.model;

public class RankingRequest {
    private Integer quantity;
    private Boolean ranked;
    /**
     * Gson fills these fields; there are no setters.
     */
    private Store brewery;

    public Integer getQuantity() {
        return quantity;
    }


    public Store getBrewery() {
        return brewery;
    }

    /**
     * Unboxes ranked, so it throws if the field is null.
     */
    public boolean isRanked() {
        return ranked;
    }
}
