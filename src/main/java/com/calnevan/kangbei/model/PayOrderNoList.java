/*
 * Holds one order number paired with an amount, both kept as strings, which are set through the
 * constructor or the setters and printed together by toString.
 */
package com.calnevan.kangbei.model;

public class PayOrderNoList {
    private String OrderNo;
    private String mAmount;

    /**
     * Both values are stored exactly as given, with no parsing, trimming or null check.
     */
    public PayOrderNoList(String orderNo, String mAmount) {
        OrderNo = orderNo;
        this.mAmount = mAmount;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getmAmount() {
        return mAmount;
    }

    public void setmAmount(String mAmount) {
        this.mAmount = mAmount;
    }

    @Override
    public String toString() {
        return "PayOrderNoList{" +
                "OrderNo='" + OrderNo + '\'' +
                ", mAmount='" + mAmount + '\'' +
                '}';
    }
}
