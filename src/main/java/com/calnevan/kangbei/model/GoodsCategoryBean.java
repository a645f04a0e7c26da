/*
 * A flat record of one goods item with plain getters and setters. The ID is an int, the four
 * amounts are doubles and the shop, supplier and mall-type codes are strings.
 */
package com.calnevan.kangbei.model;

/**
 * A goods item of a list.
 */
public class GoodsCategoryBean {

    /**
     * A primitive int, so a missing ID reads as 0 rather than null.
     */
    private int ID;
    private String Title;
    private String ImageUrl;
    private String FilePath;
    /**
     * Price, market price, carriage and rebate are primitive doubles, so an unset amount reads as
     * 0.0 rather than null.
     */
    private double Price;
    private double MarketPrice;
    private double Carriage;
    private double RebateToken;
    /**
     * ShopID is a String, unlike the int ID, so the two kinds of ID cannot be compared directly.
     */
    private String ShopID;
    private String SupplierCode;
    private String MallTypeCode;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public double getMarketPrice() {
        return MarketPrice;
    }

    public void setMarketPrice(double MarketPrice) {
        this.MarketPrice = MarketPrice;
    }

    public double getCarriage() {
        return Carriage;
    }

    public void setCarriage(double Carriage) {
        this.Carriage = Carriage;
    }

    public double getRebateToken() {
        return RebateToken;
    }

    public void setRebateToken(double RebateToken) {
        this.RebateToken = RebateToken;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String ShopID) {
        this.ShopID = ShopID;
    }

    public String getSupplierCode() {
        return SupplierCode;
    }

    public void setSupplierCode(String SupplierCode) {
        this.SupplierCode = SupplierCode;
    }

    public String getMallTypeCode() {
        return MallTypeCode;
    }

    public void setMallTypeCode(String MallTypeCode) {
        this.MallTypeCode = MallTypeCode;
    }
}
