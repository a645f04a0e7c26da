package com.calnevan.kangbei.model;

/**
 * A points-store item: name and price.
 */
public class IntegralBean {

    private String Name;
    private String Price;

    public String getName() {
        return Name;
    }

    public String getPrice() {
        return Price;
    }
}
