package com.calnevan.kangbei.model;

/**
 * A merchant near the member.
 */
public class MerchantBean {

    private String ShopNo;
    private String MerchantName;
    private String ImgUrl;
    private String Distance;
    private String Location;

    public String getShopNo() {
        return ShopNo;
    }

    public void setShopNo(String ShopNo) {
        this.ShopNo = ShopNo;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public void setMerchantName(String MerchantName) {
        this.MerchantName = MerchantName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String Distance) {
        this.Distance = Distance;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }
}
