/*
 * A read-only order line: with getters only and no setters or constructor, every field keeps its
 * default (null, or 0.0 for Price) unless written reflectively.
 */
package com.calnevan.kangbei.model;

/**
 * An order line as the order state list shows it.
 */
public class OrderStatu {

    private String OrderNo;
    private String ComID;
    private String ComPic;
    /**
     * Count is text while Price is a double, so Count must be parsed before any arithmetic.
     */
    private String Count;
    private double Price;

    public String getOrderNo() {
        return OrderNo;
    }

    public String getComID() {
        return ComID;
    }

    public String getComPic() {
        return ComPic;
    }

    public String getCount() {
        return Count;
    }

    public double getPrice() {
        return Price;
    }
}
