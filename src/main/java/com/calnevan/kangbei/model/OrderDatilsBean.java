/*
 * Five set-only strings for one order line: name, price, store image, quantity and store name.
 */
package com.calnevan.kangbei.model;

/**
 * A line of a shop order as the seller's order detail shows it.
 */
public class OrderDatilsBean {

    private String GoodsName;
    /**
     * The price and quantity are strings, so any arithmetic needs parsing first.
     */
    private String GoodsPrice;
    private String StoreImg;
    private String GoodsNum;
    private String StoreName;

    public void setGoodsName(String GoodsName) {
        this.GoodsName = GoodsName;
    }

    public void setGoodsPrice(String GoodsPrice) {
        this.GoodsPrice = GoodsPrice;
    }

    public void setStoreImg(String StoreImg) {
        this.StoreImg = StoreImg;
    }

    public void setGoodsNum(String GoodsNum) {
        this.GoodsNum = GoodsNum;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }
}
