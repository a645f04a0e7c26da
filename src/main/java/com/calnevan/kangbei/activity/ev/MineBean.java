/*
 * Plain holder for a member code and a login token, with one getter and one setter for each and no
 * other logic.
 */
package com.calnevan.kangbei.activity.ev;

public class MineBean {

    private String MemberCode;
    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String MemberCode) {
        this.MemberCode = MemberCode;
    }
}
