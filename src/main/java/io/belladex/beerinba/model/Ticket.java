/*
 * Holds one ticket kind: id, price, name, free drink count, highlighted benefit text and
 * positions, a color string and availability. Benefits start as an empty list that addPromotion
 * appends to, and getColor turns the stored color string into an Android color int.
 */
package io.belladex.beerinba.model;

import android.graphics.Color;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Ticket {
    private List<String> benefits = new ArrayList<>();
    private String id;
    private BigDecimal amount;
    private String name;
    private Integer freeDrinks;
    private String highlightedBenefit;
    private List<String> highlightedPositions;
    /**
     * Color string passed to Color.parseColor by getColor; null selects a fixed fallback color.
     */
    private String color;
    private Integer availability;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addPromotion(String promotion) {
        benefits.add(promotion);
    }

    /**
     * Returns the list itself, so changes made by the caller show up in this ticket.
     */
    public List<String> getBenefits() {
        return benefits;
    }

    public Integer getFreeDrinks() {
        return freeDrinks;
    }

    public void setFreeDrinks(Integer freeDrinks) {
        this.freeDrinks = freeDrinks;
    }

    public String getHighlightedBenefit() {
        return highlightedBenefit;
    }

    public void setHighlightedBenefit(String highlightedBenefit) {
        this.highlightedBenefit = highlightedBenefit;
    }

    public List<String> getHighlightedPositions() {
        return highlightedPositions;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
     * value fails here and not when it is stored.
     */
    public int getColor() {
        if (this.color == null) {
            return Color.parseColor("#a6713f");
        } else {
            return Color.parseColor(this.color);
        }
    }

    /**
     * Null until set, as the field has no initial value; ShoppingCart compares it against
     * quantities.
     */
    public Integer getAvailability() {
        return availability;
    }

    public void setAvailability(int availability) {
        this.availability = availability;
    }
}
