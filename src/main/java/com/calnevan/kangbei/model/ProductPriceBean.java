/*
 * Describes one priced combination of a ComID and two option values, with an ID, a numeric price
 * and a Store count, each behind a plain getter and setter, plus a toString that prints all six
 * fields.
 */
package com.calnevan.kangbei.model;

public class ProductPriceBean {

    private String ID;
    private String ComID;
    private String Option1;
    private String Option2;
    /**
     * A primitive double, so an object whose price was never set reads as 0.0 rather than null.
     */
    private double Price;
    /**
     * A boxed Integer, so an unset value stays null; getStore returns that null, and toString
     * prints "Store=null".
     */
    private Integer Store;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getComID() {
        return ComID;
    }

    public void setComID(String ComID) {
        this.ComID = ComID;
    }

    public String getOption1() {
        return Option1;
    }

    public void setOption1(String Option1) {
        this.Option1 = Option1;
    }

    public String getOption2() {
        return Option2;
    }

    public void setOption2(String Option2) {
        this.Option2 = Option2;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public Integer getStore() {
        return Store;
    }

    public void setStore(Integer Store) {
        this.Store = Store;
    }

    @Override
    public String toString() {
        return "ProductPriceBean{" +
                "ID='" + ID + '\'' +
                ", ComID='" + ComID + '\'' +
                ", Option1='" + Option1 + '\'' +
                ", Option2='" + Option2 + '\'' +
                ", Price=" + Price +
                ", Store=" + Store +
                '}';
    }
}
