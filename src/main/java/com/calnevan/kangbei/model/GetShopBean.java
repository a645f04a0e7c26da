/*
 * Holds a shop name and its province, city and county codes as four strings with plain accessors.
 * The three region codes are independent fields, so nothing checks that the city belongs to the
 * province or the county to the city. Each setter stores its argument unchanged, and unset values
 * stay null.
 */
package com.calnevan.kangbei.model;

public class GetShopBean {

    private String S001_ShopName;
    private String S001_ProvinceCode;
    private String S001_CityCode;
    private String S001_CountyCode;

    public String getS001_ShopName() {
        return S001_ShopName;
    }

    public void setS001_ShopName(String S001_ShopName) {
        this.S001_ShopName = S001_ShopName;
    }

    public String getS001_ProvinceCode() {
        return S001_ProvinceCode;
    }

    public void setS001_ProvinceCode(String S001_ProvinceCode) {
        this.S001_ProvinceCode = S001_ProvinceCode;
    }

    public String getS001_CityCode() {
        return S001_CityCode;
    }

    public void setS001_CityCode(String S001_CityCode) {
        this.S001_CityCode = S001_CityCode;
    }

    public String getS001_CountyCode() {
        return S001_CountyCode;
    }

    public void setS001_CountyCode(String S001_CountyCode) {
        this.S001_CountyCode = S001_CountyCode;
    }
}
