/*
 * Read-only: five string fields with getters and no setters.
 */
package com.calnevan.kangbei.model;

/**
 * A merchant near the member.
 */
public class MerchantBean {

    private String ShopNo;
    private String MerchantName;
    private String ImgUrl;
    /**
     * The distance is text, so sorting by it needs parsing first.
     */
    private String Distance;
    private String Location;

    public String getShopNo() {
        return ShopNo;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getDistance() {
        return Distance;
    }

    public String getLocation() {
        return Location;
    }
}
