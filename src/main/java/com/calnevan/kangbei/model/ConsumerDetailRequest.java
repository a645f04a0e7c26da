/*
 * Carries a token, a member code and paging values as Strings, filled through setters and read
 * back through getters.
 */
package com.calnevan.kangbei.model;

public class ConsumerDetailRequest {
    private String Token;
    private String MemberCode;
    /**
     * Paging values are strings, so their numeric range is never checked here; inputs such as "0"
     * or "-1" pass through unchanged.
     */
    private String PageSize;
    private String PageIndex;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String memberCode) {
        MemberCode = memberCode;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String pageSize) {
        PageSize = pageSize;
    }

    public String getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(String pageIndex) {
        PageIndex = pageIndex;
    }

    @Override
    public String toString() {
        // Lists MemberCode, PageSize and PageIndex but not Token, so printing this object does not
        // show the token.
        return "ConsumerDetailRequest{" +
                "MemberCode='" + MemberCode + '\'' +
                ", PageSize='" + PageSize + '\'' +
                ", PageIndex='" + PageIndex + '\'' +
                '}';
    }
}
