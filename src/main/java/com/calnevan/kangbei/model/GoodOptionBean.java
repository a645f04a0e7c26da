/*
 * Holds a member code, a ComID and a token with setters and getters, plus a toString that prints
 * all three; the values are stored unchanged and start null.
 */
package com.calnevan.kangbei.model;

public class GoodOptionBean {

    private String MemberCode;
    private String ComID;
    private String Token;

    /**
     * Each value is wrapped in single quotes, so an unset field prints as 'null', for example
     * ComID='null'.
     */
    @Override
    public String toString() {
        return "GoodOptionBean{" +
                "MemberCode='" + MemberCode + '\'' +
                ", ComID='" + ComID + '\'' +
                ", Token='" + Token + '\'' +
                '}';
    }

    public void setMemberCode(String memberCode) {
        MemberCode = memberCode;
    }

    public void setComID(String comID) {
        ComID = comID;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getMemberCode() {
        return MemberCode;
    }

    public String getComID() {
        return ComID;
    }

    public String getToken() {
        return Token;
    }
}
