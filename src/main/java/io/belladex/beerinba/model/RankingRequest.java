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
     * A request without the flag counts as ranked, so it is never offered for rating.
     */
    public boolean isRanked() {
        return ranked == null || ranked;
    }
}
