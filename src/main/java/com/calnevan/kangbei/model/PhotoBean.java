/*
 * Groups a member code, a file name, a file value and a token as plain strings, each read and
 * written through its own getter and setter with no checks.
 */
package com.calnevan.kangbei.model;

public class PhotoBean {

    private String MemberCode;
    private String fileName;
    /**
     * No getter or setter touches NickName, so in the shown code it is never assigned and stays
     * null.
     */
    private String NickName;
    private String file;
    private String Token;

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String MemberCode) {
        this.MemberCode = MemberCode;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
