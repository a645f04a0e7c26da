/*
 * Bundles a member code, a token and one update value as strings, each exposed through a plain
 * getter and setter.
 */
package com.calnevan.kangbei.model;

public class BirthDayBean {

    private String MemberCode;
    /**
     * UpdateValue is a String with no parsing, so its format is whatever the caller sets.
     */
    private String UpdateValue;
    private String Token;

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String MemberCode) {
        this.MemberCode = MemberCode;
    }

    public String getUpdateValue() {
        return UpdateValue;
    }

    public void setUpdateValue(String UpdateValue) {
        this.UpdateValue = UpdateValue;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }
}
