/*
 * Flat mutable holder of six String values, each with a getter and setter and no logic.
 */
package com.calnevan.kangbei.model;

public class CommentBean {

    private String ID;
    private String ImageUrl;
    /**
     * Stored as given, with no date parsing, so its format is whatever the caller sets.
     */
    private String LastTime;
    private String MallTypeCode;
    /**
     * Price is text, so arithmetic needs a parse first, and a non-numeric value only fails at that
     * point.
     */
    private String Price;
    private String Title;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public String getLastTime() {
        return LastTime;
    }

    public void setLastTime(String LastTime) {
        this.LastTime = LastTime;
    }

    public String getMallTypeCode() {
        return MallTypeCode;
    }

    public void setMallTypeCode(String MallTypeCode) {
        this.MallTypeCode = MallTypeCode;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
