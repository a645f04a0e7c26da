package com.calnevan.kangbei.model;

/**
 * A line of the order detail: an order line as the order lists read it, with its order date.
 */
public class OrderDetailResponseBean extends AllOrderBean.DataBean.OrderDetailBean {

    private String D002_OrderDate;

    public String getD002_OrderDate() {
        return D002_OrderDate;
    }

    public void setD002_OrderDate(String D002_OrderDate) {
        this.D002_OrderDate = D002_OrderDate;
    }
}
