/*
 * Holds a member code and token pair; the setters store the strings as given, and both getters
 * return null until set.
 */
package com.calnevan.kangbei.model;

public class GetBaseInfoBean {

    private String MemberCode;
    private String Token;

    public String getMemberCode() {
        return MemberCode;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public void setMemberCode(String MemberCode) {
        this.MemberCode = MemberCode;
    }
}
