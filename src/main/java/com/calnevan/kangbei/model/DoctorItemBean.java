/*
 * Record of seven String values implementing Serializable, which lets DoctorBean write it into a
 * Parcel list. Its getters and setters do no checking or conversion.
 */
package com.calnevan.kangbei.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * renaming members changes it and stops older serialized copies from being read back.
 */
public class DoctorItemBean implements Serializable {

    private String OrderNo;
    /**
     * MemberCodeS and MemberCode are separate fields with separate accessors; neither is derived
     * from the other.
     */
    private String MemberCodeS;
    private String Imageuri;
    private String state;
    private String MemberCode;
    private String Time;
    /**
     * Amount is kept as a String, so no arithmetic or formatting is applied here.
     */
    private String money;

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getMemberCodeS() {
        return MemberCodeS;
    }

    public void setMemberCodeS(String MemberCodeS) {
        this.MemberCodeS = MemberCodeS;
    }

    public String getImageuri() {
        return Imageuri;
    }

    public void setImageuri(String Imageuri) {
        this.Imageuri = Imageuri;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String MemberCode) {
        this.MemberCode = MemberCode;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
