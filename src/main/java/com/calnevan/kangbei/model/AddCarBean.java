/*
 * Holds the values for adding one product to a shopping cart: product id, member code, count, two
 * option values and a token, all as strings. It is a plain bean with getters, setters and a
 * toString listing every field, and it does no parceling or validation.
 */
package com.calnevan.kangbei.model;

/***
 * 参加到购物车里的数据保存
 */
public class AddCarBean {
    private String Comid;
    private String MemberCode;

    public String getComid() {
        return Comid;
    }

    public void setComid(String comid) {
        Comid = comid;
    }

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String memberCode) {
        MemberCode = memberCode;
    }

    /**
     * Count is kept as a String, so no numeric check happens here.
     */
    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getOption1() {
        return Option1;
    }

    public void setOption1(String option1) {
        Option1 = option1;
    }

    public String getOption2() {
        return Option2;
    }

    public void setOption2(String option2) {
        Option2 = option2;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    /**
     * Declared below the accessors that use them, which Java allows for fields.
     */
    private String Count;
    private String Option1;
    private String Option2;
    private String Token;

    @Override
    public String toString() {
        return "AddCarBean{" +
                "Comid='" + Comid + '\'' +
                ", MemberCode='" + MemberCode + '\'' +
                ", Count='" + Count + '\'' +
                ", Option1='" + Option1 + '\'' +
                ", Option2='" + Option2 + '\'' +
                ", Token='" + Token + '\'' +
                '}';
    }
}
