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

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }
}
