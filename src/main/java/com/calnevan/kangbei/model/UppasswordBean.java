/*
 * Holds strings for a password change: codes, member and mobile identity, a token and the old and
 * new passwords. It has plain accessors and no checks.
 */
package com.calnevan.kangbei.model;

public class UppasswordBean {
    private String Code;
    private String PruseCode;
    private String MemberCode;
    /**
     * No toString is overridden, so printing the bean shows only the class name and hash and none
     * of these values.
     */
    private String PayPassword;

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getPruseCode() {
        return PruseCode;
    }

    public void setPruseCode(String PruseCode) {
        this.PruseCode = PruseCode;
    }

    public String getPayPassword() {
        return PayPassword;
    }

    public void setPayPassword(String PayPassword) {
        this.PayPassword = PayPassword;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String MemberCode) {
        this.MemberCode = MemberCode;
    }

    public String getNewPassword() {
        return NewPassword;
    }

    public void setNewPassword(String NewPassword) {
        this.NewPassword = NewPassword;
    }

    public String getMobileCode() {
        return MobileCode;
    }

    public void setMobileCode(String MobileCode) {
        this.MobileCode = MobileCode;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    /**
     * These fields come after the accessors; declaration order has no effect on behaviour.
     */
    private String Mobile;
    private String NewPassword;
    private String MobileCode;
    private String Token;
}
