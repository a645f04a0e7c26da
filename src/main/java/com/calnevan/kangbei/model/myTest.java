/*
 * Holds six package-private String fields with public accessors, among them a page number and a
 * page size kept as text.
 */
package com.calnevan.kangbei.model;

public class myTest {
    /**
     * The fields are package-private, so other classes in this package can read or write them
     * without the accessors.
     */
    String MemberCode;
    /**
     * PageNo and PageSize are stored exactly as given and never parsed, so any text, non-numeric
     * text included, is accepted.
     */
    String PageNo;
    String PageSize;

    /**
     * This accessor pair is named OrderStateCode but reads and writes the field OrderStatus, so
     * code that works from getter names sees orderStateCode while code that works from fields sees
     * OrderStatus.
     */
    public String getOrderStateCode() {
        return OrderStatus;
    }

    public void setOrderStateCode(String orderStateCode) {
        this.OrderStatus = orderStateCode;
    }

    public String getMemberCode() {
        return MemberCode;
    }

    public String getPageNo() {
        return PageNo;
    }

    public void setPageNo(String pageNo) {
        PageNo = pageNo;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String pageSize) {
        PageSize = pageSize;
    }

    public String getOrderClassCode() {
        return OrderClassCode;
    }

    public void setOrderClassCode(String orderClassCode) {
        OrderClassCode = orderClassCode;
    }

    String OrderClassCode;
    String OrderStatus;

    public void setMemberCode(String memberCode1) {
        this.MemberCode = memberCode1;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    String Token;

}
