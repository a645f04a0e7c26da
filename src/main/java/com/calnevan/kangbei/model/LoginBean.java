/*
 * Holds login input: an IP string, a login password, UserMember and a member code. Each is read
 * and written through plain getters and setters.
 */
package com.calnevan.kangbei.model;

public class LoginBean {
    private String IP;
    private String LoginPassword;
    private String UserMember;

    public String getIP() {
        return IP;
    }

    public String getUserMember() {
        return UserMember;
    }

    public void setUserMember(String userMember) {
        UserMember = userMember;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    /**
     * MemberCode is declared between the methods but is an ordinary field like the others, and it
     * stays null until set.
     */
    private String MemberCode;

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String memberCode) {
        MemberCode = memberCode;
    }

    public void setLoginPassword(String loginPassword) {
        LoginPassword = loginPassword;
    }

    public String getLoginPassword() {
        return LoginPassword;
    }
}
