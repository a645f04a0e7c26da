package com.calnevan.kangbei.model;

/**
 * A line of the order detail.
 */
public class OrderDetailResponseBean {

    private String D002_ComTitle;
    private String D002_ComPicUrl;
    private int D002_Quantity;
    private double D002_BuyPrice;
    private Double D002_BuyPoints;
    private String D002_OrderDate;

    public String getD002_ComTitle() {
        return D002_ComTitle;
    }

    public void setD002_ComTitle(String D002_ComTitle) {
        this.D002_ComTitle = D002_ComTitle;
    }

    public String getD002_ComPicUrl() {
        return D002_ComPicUrl;
    }

    public void setD002_ComPicUrl(String D002_ComPicUrl) {
        this.D002_ComPicUrl = D002_ComPicUrl;
    }

    public int getD002_Quantity() {
        return D002_Quantity;
    }

    public void setD002_Quantity(int D002_Quantity) {
        this.D002_Quantity = D002_Quantity;
    }

    public double getD002_BuyPrice() {
        return D002_BuyPrice;
    }

    public void setD002_BuyPrice(double D002_BuyPrice) {
        this.D002_BuyPrice = D002_BuyPrice;
    }

    public Double getD002_BuyPoints() {
        return D002_BuyPoints;
    }

    public void setD002_BuyPoints(Double D002_BuyPoints) {
        this.D002_BuyPoints = D002_BuyPoints;
    }

    public String getD002_OrderDate() {
        return D002_OrderDate;
    }

    public void setD002_OrderDate(String D002_OrderDate) {
        this.D002_OrderDate = D002_OrderDate;
    }
}
