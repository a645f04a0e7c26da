/*
 * Carries an order number, member code and token as set-only strings; there are no getters.
 */
package com.calnevan.kangbei.model;

/**
 * Order detail request.
 */
public class OrderDatilBean {

    private String OrderNo;
    private String MemberCode;
    private String Token;

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public void setMemberCode(String MemberCode) {
        this.MemberCode = MemberCode;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }
}
