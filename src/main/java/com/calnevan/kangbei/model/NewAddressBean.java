package com.calnevan.kangbei.model;

/**
 * New delivery address request.
 */
public class NewAddressBean {

    private String MemberCode;
    private String Token;
    private String Name;
    private String Mobile;
    private String ProvinceCode;
    private String CityCode;
    private String CountyCode;
    private String Street;
    private String Address;
    private Boolean IsDefault;

    public void setMemberCode(String MemberCode) {
        this.MemberCode = MemberCode;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setProvinceCode(String ProvinceCode) {
        this.ProvinceCode = ProvinceCode;
    }

    public void setCityCode(String CityCode) {
        this.CityCode = CityCode;
    }

    public void setCountyCode(String CountyCode) {
        this.CountyCode = CountyCode;
    }

    public void setStreet(String Street) {
        this.Street = Street;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setIsDefault(Boolean IsDefault) {
        this.IsDefault = IsDefault;
    }
}
