/*
 * Holds three route-guide values as raw strings: TaxiInfo, a route line and suggested addresses.
 * The sample shows JSON arrays, but nothing here parses them, so code that calls the getters must
 * decode the text itself. The class is Serializable, so instances can go through Java
 * serialization, and toString prints all three strings in quotes.
 */
package com.calnevan.kangbei.model;

import java.io.Serializable;

public class GuideBean implements Serializable {

    /**
     * TaxiInfo : [0,9,13,3656,0.1,0,0,0,0,0]
     * RouteLine : [[31.141333,121.51379],[31.141533,121.516111],[31.143195,121.51886],[31.145672,121.52203],[31.145921,121.522232],[31.14695,121.522205],[31.146489,121.51913],[31.146085,121.520691],[31.145306,121.52177]]
     * SuggestAddrInfo : [[{"adcode":310101,"city":"上海市","cityLocation":{"lat":31.22098,"lng":121.48071},"district":"黄浦区","location":{"lat":31.22098,"lng":121.48071},"province":"上海市","title":"外滩"}],[{"adcode":310115,"city":"上海市","cityLocation":{"lat":31.14704,"lng":121.56496},"district":"浦东新区","location":{"lat":31.14704,"lng":121.56496},"province":"上海市","title":"浦东外滩"},{"adcode":310107,"city":"上海市","cityLocation":{"lat":31.26236,"lng":121.42785},"district":"普陀区","location":{"lat":31.13929,"lng":121.49133},"province":"上海市","title":"南外滩"},{"adcode":110101,"city":"北京市","cityLocation":{"lat":39.90603,"lng":116.4064},"district":"东城区","location":{"lat":39.90603,"lng":116.4064},"province":"北京市","title":"老北京外滩欢乐汇"}]]
     */

    private String TaxiInfo;
    /**
     * In the sample, RouteLine is an array of two-number pairs in the same order as the lat and
     * lng values of the address sample. It is kept as unparsed text.
     */
    private String RouteLine;
    /**
     * In the sample, SuggestAddrInfo is an array of lists of place objects, each with adcode,
     * city, district, location and title. It is stored as one string.
     */
    private String SuggestAddrInfo;

    @Override
    public String toString() {
        return "GuideBean{" +
                "TaxiInfo='" + TaxiInfo + '\'' +
                ", RouteLine='" + RouteLine + '\'' +
                ", SuggestAddrInfo='" + SuggestAddrInfo + '\'' +
                '}';
    }

    public String getTaxiInfo() {
        return TaxiInfo;
    }

    public void setTaxiInfo(String TaxiInfo) {
        this.TaxiInfo = TaxiInfo;
    }

    public String getRouteLine() {
        return RouteLine;
    }

    public void setRouteLine(String RouteLine) {
        this.RouteLine = RouteLine;
    }

    public String getSuggestAddrInfo() {
        return SuggestAddrInfo;
    }

    public void setSuggestAddrInfo(String SuggestAddrInfo) {
        this.SuggestAddrInfo = SuggestAddrInfo;
    }
}
