/*
 * Stores nine registration strings behind getters and setters; two accessor pairs carry names that
 * differ from the fields they serve, and nothing here validates or combines the values.
 */
package com.calnevan.kangbei.model;

public class RegisterBean {

    private String Token;
    private String MemberCode;
    private String AppInfo;
    private String Mobile;
    private String Recommender;
    private String RegisterType;
    private String Code;
    private String LoginPassword;
    private String Node;

    public String getRegisterType() {
        return RegisterType;
    }

    public String getNode() {
        return Node;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    /**
     * Assigns without this., which only works because the parameter is lower-case node and does
     * not shadow the field Node.
     */
    public void setNode(String node) {
        Node = node;
    }

    public void setRegisterType(String registerType) {
        RegisterType = registerType;
    }

    /**
     * getPassword and setPassword read and write the LoginPassword field; no accessor is named
     * after LoginPassword itself.
     */
    public String getPassword() {
        return LoginPassword;
    }

    public void setPassword(String password) {
        this.LoginPassword = password;
    }

    /**
     * getMobileCode and setMobileCode are the accessors for the field named Code, so code
     * searching for a getCode method will not find one.
     */
    public String getMobileCode() {
        return Code;
    }

    public void setMobileCode(String mobileCode) {
        Code = mobileCode;
    }

    public String getRecommender() {
        return Recommender;
    }

    public void setRecommender(String Recommender) {
        this.Recommender = Recommender;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getAppInfo() {
        return AppInfo;
    }

    public void setAppInfo(String AppInfo) {
        this.AppInfo = AppInfo;
    }

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String MemberCode) {
        this.MemberCode = MemberCode;
    }
}
