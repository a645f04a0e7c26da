/*
 * Pairs a member code with a token as two strings; each has a getter and a setter and is null
 * until set.
 */
package com.calnevan.kangbei.model;

public class MemberCodeBean {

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
