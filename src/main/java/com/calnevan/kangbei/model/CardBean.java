/*
 * Holds a member code, a card number and two dates, all as strings with plain accessors.
 */
package com.calnevan.kangbei.model;

public class CardBean {

    private String MemberCode;
    private String CardNo;
    /**
     * The dates are plain Strings, so nothing here parses them or checks that EndDate comes after
     * CreateDate.
     */
    private String CreateDate;
    private String EndDate;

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

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }
}
