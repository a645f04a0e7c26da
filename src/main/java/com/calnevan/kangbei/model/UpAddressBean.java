/*
 * Gathers a delivery address as strings: the consignee, mobile, three region codes and street
 * text, along with MemberCode, Token and AddressID. It has only getters and setters with no
 * checks.
 */
package com.calnevan.kangbei.model;

public class UpAddressBean {
    private String Consignee;
    private String Token;
    private String Mobile;
    /**
     * Each region level has its own code, and because the codes are Strings their exact text,
     * leading zeros included, is kept.
     */
    private String ProvinceCode;
    private String CityCode;
    private String CountyCode;
    private String Address;
    private String MemberCode;

    public String getConsignee() {
        return Consignee;
    }

    public void setConsignee(String Consignee) {
        this.Consignee = Consignee;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getProvinceCode() {
        return ProvinceCode;
    }

    public void setProvinceCode(String ProvinceCode) {
        this.ProvinceCode = ProvinceCode;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String CityCode) {
        this.CityCode = CityCode;
    }

    public String getCountyCode() {
        return CountyCode;
    }

    public void setCountyCode(String CountyCode) {
        this.CountyCode = CountyCode;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String MemberCode) {
        this.MemberCode = MemberCode;
    }

    public String getAddressID() {
        return AddressID;
    }

    public void setAddressID(String AddressID) {
        this.AddressID = AddressID;
    }

    /**
     * Like every field here it starts null, and setters take any value, null or empty included, so
     * callers must do all validation.
     */
    private String AddressID;
}
