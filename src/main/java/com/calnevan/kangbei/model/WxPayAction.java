package com.calnevan.kangbei.model;

/**
 * A WeChat payment under way: what it pays for, the mall, and the order. The order number is
 * kept for the whole app (static), as the pay screen sets it on the class.
 */
public class WxPayAction {

    private static String OrderNo;
    private String PayUseing;
    private String WwwType;

    public static String getOrderNo() {
        return OrderNo;
    }

    public static void setOrderNo(String OrderNo) {
        WxPayAction.OrderNo = OrderNo;
    }

    public void setPayUseing(String PayUseing) {
        this.PayUseing = PayUseing;
    }

    public void setWwwType(String WwwType) {
        this.WwwType = WwwType;
    }
}
