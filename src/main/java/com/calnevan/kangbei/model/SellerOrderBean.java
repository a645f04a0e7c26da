/*
 * Holds one order's display values as strings. An object is built either empty and filled through
 * setters, or with the eight-argument constructor, which leaves count and goodsPrice null until
 * their setters run. toString gives a one-line dump for logging.
 */
package com.calnevan.kangbei.model;

public class SellerOrderBean {
    private String orderNo;
    private String orderStatusCode;
    /**
     * sumPrice and payPrice are separate strings; nothing here computes one from the other or
     * compares them, so a caller that needs the difference must parse both.
     */
    private String sumPrice;
    private String payPrice;//实付金额
    private String count;

    private String comPic;
    private String goodsPrice;
    private String orderTime;
    private String sellerName;

    private String appraise;

    public SellerOrderBean() {
    }

    /**
     * The parameters follow the field order but skip count and goodsPrice. Because all eight are
     * strings, two swapped arguments compile without error and simply land in the wrong fields.
     */
    public SellerOrderBean(String orderNo, String orderStatusCode, String sumPrice, String payPrice, String comPic, String orderTime, String sellerName, String appraise) {
        this.orderNo = orderNo;
        this.orderStatusCode = orderStatusCode;
        this.sumPrice = sumPrice;
        this.payPrice = payPrice;
        this.comPic = comPic;
        this.orderTime = orderTime;
        this.sellerName = sellerName;
        this.appraise = appraise;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getAppraise() {
        return appraise;
    }

    public void setAppraise(String appraise) {
        this.appraise = appraise;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderStatusCode() {
        return orderStatusCode;
    }

    public void setOrderStatusCode(String orderStatusCode) {
        this.orderStatusCode = orderStatusCode;
    }

    public String getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(String sumPrice) {
        this.sumPrice = sumPrice;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getComPic() {
        return comPic;
    }

    public void setComPic(String comPic) {
        this.comPic = comPic;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    @Override
    public String toString() {
        // The dump covers every field except appraise, so appraise values do not appear in logged
        // output.
        return "SellerOrderBean{" +
                "orderNo='" + orderNo + '\'' +
                ", orderStatusCode='" + orderStatusCode + '\'' +
                ", sumPrice='" + sumPrice + '\'' +
                ", payPrice='" + payPrice + '\'' +
                ", count='" + count + '\'' +
                ", goodsPrice='" + goodsPrice + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", sellerName='" + sellerName + '\'' +
                ", comPic='" + comPic + '\'' +
                '}';
    }
}
