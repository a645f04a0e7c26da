/*
 * An immutable record: all six strings are set in the constructor and only read back through
 * getters.
 */
package com.calnevan.kangbei.model;

/**
 * A join-fee record: member, shop, pay type, sum, time and audit status.
 */
public class JoinRecordBean {

    private String Member;
    private String ShopName;
    private String PayType;
    private String Sum;
    private String Time;
    private String Status;

    /**
     * All parameters are Strings, so swapping two arguments still compiles; keep the order member,
     * shop, pay type, sum, time, status.
     */
    public JoinRecordBean(String member, String shopName, String payType, String sum, String time, String status) {
        this.Member = member;
        this.ShopName = shopName;
        this.PayType = payType;
        this.Sum = sum;
        this.Time = time;
        this.Status = status;
    }

    public String getMember() {
        return Member;
    }

    public String getShopName() {
        return ShopName;
    }

    public String getPayType() {
        return PayType;
    }

    public String getSum() {
        return Sum;
    }

    public String getTime() {
        return Time;
    }

    public String getStatus() {
        return Status;
    }
}
