/*
 * Pairs a MemberCode and Token with one Comid through plain accessors and a toString that prints
 * all three.
 */
package com.calnevan.kangbei.model;

public class UserFavorite {
    private String MemberCode;
    private String Token;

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

    public String getComid() {
        return Comid;
    }

    public void setComid(String Comid) {
        this.Comid = Comid;
    }

    @Override
    public String toString() {
        // Includes Token in full, and a null field prints as the text null.
        return
                "UserFavorite{" +
                        "MemberCode='" + MemberCode + '\'' +
                        ", Token='" + Token + '\'' +
                        ", Comid='" + Comid + '\'' +
                        "}";
    }

    private String Comid;
}
