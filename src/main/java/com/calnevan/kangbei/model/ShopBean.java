/*
 * Combines shop fields with listing values such as ComClassCode1, PageIndex and PageSize. All are
 * strings, each with one getter and setter, and nothing here derives one field from another.
 */
package com.calnevan.kangbei.model;

public class ShopBean {

    /**
     * CountyName holds a name while ProvinceCode and CityCode hold codes, so the three location
     * fields are not interchangeable.
     */
    private String CountyName;
    private String ProvinceCode;
    private String ShopNo;
    /**
     * MapInfo and MapInfo2 are separate strings that nothing here links, so each must be set on
     * its own.
     */
    private String MapInfo;
    private String ShopName;
    private String Address;
    private String CityCode;
    private String ComClassCode1;
    /**
     * PageIndex and PageSize are strings with no range or default applied here; both stay null
     * until set, and any paging arithmetic needs parsing.
     */
    private String PageIndex;
    private String PageSize;
    private String MapInfo2;

    public String getMapInfo() {
        return MapInfo;
    }

    /**
     * Assigns without this., which works only because the parameter mapInfo is lower-case and does
     * not shadow the field MapInfo.
     */
    public void setMapInfo(String mapInfo) {
        MapInfo = mapInfo;
    }

    public String getMapInfo2() {
        return MapInfo2;
    }

    public void setMapInfo2(String mapInfo2) {
        MapInfo2 = mapInfo2;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String pageSize) {
        PageSize = pageSize;
    }

    public String getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(String pageIndex) {
        PageIndex = pageIndex;
    }

    public String getComClassCode1() {
        return ComClassCode1;
    }

    public void setComClassCode1(String comClassCode1) {
        ComClassCode1 = comClassCode1;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getShopNo() {
        return ShopNo;
    }

    public void setShopNo(String shopNo) {
        ShopNo = shopNo;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getProvinceCode() {
        return ProvinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        ProvinceCode = provinceCode;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getCountyName() {
        return CountyName;
    }

    public void setCountyName(String countyName) {
        CountyName = countyName;
    }
}
