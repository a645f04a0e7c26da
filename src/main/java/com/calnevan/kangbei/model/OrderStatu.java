package com.calnevan.kangbei.model;

/**
 * An order line as the order state list shows it.
 */
public class OrderStatu {

    private String OrderNo;
    private String ComID;
    private String ComPic;
    private String Count;
    private double Price;

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getComID() {
        return ComID;
    }

    public void setComID(String ComID) {
        this.ComID = ComID;
    }

    public String getComPic() {
        return ComPic;
    }

    public void setComPic(String ComPic) {
        this.ComPic = ComPic;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String Count) {
        this.Count = Count;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }
}
