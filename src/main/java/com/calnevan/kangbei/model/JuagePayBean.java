/*
 * Bundles a member code, a pay password and a token as three strings with getters and setters. No
 * toString is defined, so printing an instance shows only the default object form.
 */
package com.calnevan.kangbei.model;

public class JuagePayBean {

    private String MemberCode;
    private String PayPassword;
    private String Token;

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String MemberCode) {
        this.MemberCode = MemberCode;
    }

    public String getPayPassword() {
        return PayPassword;
    }

    public void setPayPassword(String PayPassword) {
        this.PayPassword = PayPassword;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }
}
