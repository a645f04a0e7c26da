/*
 * Holds one reply entry for an option combination: the combination ID plus stock, price and sold
 * count. All four are kept as strings exactly as received, and each has one setter and one getter.
 * The sample above shows the combination ID as several IDs joined by underscores.
 */
package com.calnevan.kangbei.model;

public class GoodOptionPriceResponseBean {

    /**
     * OptionIDCombin : 7090ad827bc549a6b783254c38bb31ce_70a23a3df7304aff8aa3f4f5eacd72ca_49625ca8094641138c834a683f3aa33f
     * stock : 300
     * Price : 50
     * Sold : 2
     */

    private String OptionIDCombin;
    /**
     * Stock, Price and Sold are strings rather than numbers, so a value such as "300" must be
     * parsed before any arithmetic, and an unset value stays null.
     */
    private String stock;
    private String Price;
    private String Sold;

    @Override
    public String toString() {
        return "GoodOptionPriceResponseBean{" +
                "OptionIDCombin='" + OptionIDCombin + '\'' +
                ", stock='" + stock + '\'' +
                ", Price='" + Price + '\'' +
                ", Sold='" + Sold + '\'' +
                '}';
    }

    public void setOptionIDCombin(String OptionIDCombin) {
        this.OptionIDCombin = OptionIDCombin;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public void setSold(String Sold) {
        this.Sold = Sold;
    }

    public String getOptionIDCombin() {
        return OptionIDCombin;
    }

    public String getStock() {
        return stock;
    }

    public String getPrice() {
        return Price;
    }

    public String getSold() {
        return Sold;
    }
}
