/*
 * Carries a member code, a card number and a token as strings, each with a plain getter and
 * setter; unlike CardBean it has a token and no dates.
 */
package com.calnevan.kangbei.model;

public class CardResquetBean {

    private String MemberCode;
    private String CardNo;
    private String Token;

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String MemberCode) {
        this.MemberCode = MemberCode;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String CardNo) {
        this.CardNo = CardNo;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }
}
