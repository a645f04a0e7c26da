/*
 * Holds a user's profile strings behind one getter and setter per field: name, nickname, birthday,
 * sex, photo, barcode, level name and token values. Every field is a String, so values such as
 * BirthDay or Sex stay in whatever text form they were set in. No accessor parses, trims or checks
 * them.
 */
package com.calnevan.kangbei.model;

public class GetBeanInfo {

    private String Name;
    private String NickName;
    private String BirthDay;
    private String Sex;
    private String Photo;
    private String Barcode;
    private String Token;
    /**
     * Ev and Ep are plain strings passed through unchanged, like the other fields.
     */
    private String Ev;
    private String Ep;
    private String LevelName;
    private String SecurityToken;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public void setBirthDay(String BirthDay) {
        this.BirthDay = BirthDay;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    public String getBarcode() {
        return Barcode;
    }

    public void setBarcode(String Barcode) {
        this.Barcode = Barcode;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getEv() {
        return Ev;
    }

    public void setEv(String Ev) {
        this.Ev = Ev;
    }

    public String getEp() {
        return Ep;
    }

    public void setEp(String Ep) {
        this.Ep = Ep;
    }

    public String getLevelName() {
        return LevelName;
    }

    public void setLevelName(String LevelName) {
        this.LevelName = LevelName;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    /**
     * The parameter name starts lower-case, so the field is assigned without this. SecurityToken
     * is separate from Token, and setting one never changes the other.
     */
    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }
}
