package com.calnevan.kangbei.model;

public class PhotoBean {

    private String MemberCode;
    private String fileName;
    private String NickName;
    private String file;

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

    /**
     * The token accessors read and write the NickName field, so a value passed to setToken is what
     * getToken returns.
     */
    public String getToken() {
        return NickName;
    }

    public void setToken(String Token) {
        this.NickName = Token;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
