/*
 * Holds paging and identity strings: page size and page number, currency, token, member code and
 * purse code, each with plain accessors.
 */
package com.calnevan.kangbei.model;

public class BusinessBean {

    /**
     * Page size and page number are Strings, so the caller formats them, for example "20" and "1".
     * Nothing here checks that they are numeric or positive.
     */
    private String PageSize;
    private String CurrencyCode;
    private String PageNo;
    private String Token;
    private String MemberCode;
    private String PruseCode;

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String PageSize) {
        this.PageSize = PageSize;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String CurrencyCode) {
        this.CurrencyCode = CurrencyCode;
    }

    public String getPageNo() {
        return PageNo;
    }

    public void setPageNo(String PageNo) {
        this.PageNo = PageNo;
    }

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

    /**
     * The accessors use the spelling PurseCode while the field is PruseCode, so code that touches
     * the field directly must use the field's spelling.
     */
    public String getPurseCode() {
        return PruseCode;
    }

    public void setPurseCode(String PruseCode) {
        this.PruseCode = PruseCode;
    }
}
