/*
 * Carries a member code and token pair through plain getters and setters; both start null and are
 * stored exactly as given.
 */
package com.calnevan.kangbei.model;

public class FavorableBean {

    private String MemberCode;
    private String Token;

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String MemberCode) {
        this.MemberCode = MemberCode;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }
}
