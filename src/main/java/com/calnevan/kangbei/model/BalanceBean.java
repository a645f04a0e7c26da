/*
 * Groups purse, member, token, currency, sum and type strings. The fields have no access modifier,
 * so other classes in this package can read and write them without the accessors.
 */
package com.calnevan.kangbei.model;

public class BalanceBean {

    String PruseCode;
    String MemberCode;
    String Token;
    String CurrencyCode;
    /**
     * Sum is kept as a String, so callers must parse it before doing arithmetic.
     */
    String Sum;
    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * getPruseCode and getPurseCode both read the single PruseCode field, so a value set through
     * either setter shows up in both getters.
     */
    public String getPruseCode() {
        return PruseCode;
    }

    public void setPruseCode(String purseCode) {
        PruseCode = purseCode;
    }

    public String getSum() {
        return Sum;
    }

    public void setSum(String sum) {
        Sum = sum;
    }

    public String getPurseCode() {
        return PruseCode;
    }

    public void setPurseCode(String purseCode) {
        PruseCode = purseCode;
    }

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

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }
}
