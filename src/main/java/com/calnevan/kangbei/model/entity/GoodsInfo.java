/*
 * One cart line. The constructor fixes every field except Choosed; after that only Count and
 * Choosed can change, through setCount and setChoosed. Choosed starts false, so a newly built line
 * is unselected. The shop a line belongs to is not stored here.
 */
package com.calnevan.kangbei.model.entity;

/**
 * A goods line of the shopping cart.
 */
public class GoodsInfo {

    private String Id;
    private String Name;
    private String Desc;
    /**
     * Price is a boxed Double while DiscountPrice is a primitive; the constructor boxes its double
     * argument, so getPrice is never null for an object built here.
     */
    private Double Price;
    /**
     * setCount stores any value as given, zero or negative included.
     */
    private int Count;
    private String Color;
    private String Size;
    private String ImageUrl;
    private double DiscountPrice;
    private String GoodsID;
    private boolean IsExist;
    private String WwwType;
    private String RebateToken;
    /**
     * Not a constructor argument; defaults to false until setChoosed.
     */
    private boolean Choosed;

    /**
     * Stores each argument as given, with no null or range checks. Several neighbouring parameters
     * are Strings (color, size, imageUrl; goodsID; wwwType, rebateToken), so swapping two of them
     * still compiles.
     */
    public GoodsInfo(String id, String name, String desc, double price, int count, String color, String size, String imageUrl, double discountPrice, String goodsID, boolean isExist, String wwwType, String rebateToken) {
        this.Id = id;
        this.Name = name;
        this.Desc = desc;
        this.Price = price;
        this.Count = count;
        this.Color = color;
        this.Size = size;
        this.ImageUrl = imageUrl;
        this.DiscountPrice = discountPrice;
        this.GoodsID = goodsID;
        this.IsExist = isExist;
        this.WwwType = wwwType;
        this.RebateToken = rebateToken;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getDesc() {
        return Desc;
    }

    public Double getPrice() {
        return Price;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public String getColor() {
        return Color;
    }

    public String getSize() {
        return Size;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public double getDiscountPrice() {
        return DiscountPrice;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public boolean getIsExist() {
        return IsExist;
    }

    public String getWwwType() {
        return WwwType;
    }

    public String getRebateToken() {
        return RebateToken;
    }

    public boolean isChoosed() {
        return Choosed;
    }

    public void setChoosed(boolean Choosed) {
        this.Choosed = Choosed;
    }
}
