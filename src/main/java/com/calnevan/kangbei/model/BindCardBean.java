/*
 * Holds ten strings: a member code, a token and eight Pay09-prefixed fields, each with a plain
 * getter and setter. Nothing is validated, so empty or null values pass through unchanged.
 */
package com.calnevan.kangbei.model;

public class BindCardBean {

    private String MemberCode;
    private String Token;
    /**
     * The Pay09 setters take lower-camel parameters and assign to the capitalized field without
     * "this.". This works only because the two names differ in case.
     */
    private String Pay09_PurseCode;
    private String Pay09_BankCode;
    private String Pay09_Oper;
    private String Pay09_BankName;
    private String Pay09_Branch;
    private String Pay09_Remark;
    private String Pay09_AccountName;
    /**
     * The account number is a String, so leading zeros in the number are kept.
     */
    private String Pay09_AccountNo;

    public String getPay09_PurseCode() {
        return Pay09_PurseCode;
    }

    public void setPay09_PurseCode(String pay09_PurseCode) {
        Pay09_PurseCode = pay09_PurseCode;
    }

    public String getPay09_AccountName() {
        return Pay09_AccountName;
    }

    public void setPay09_AccountName(String pay09_AccountName) {
        Pay09_AccountName = pay09_AccountName;
    }

    public String getPay09_AccountNo() {
        return Pay09_AccountNo;
    }

    public void setPay09_AccountNo(String pay09_AccountNo) {
        Pay09_AccountNo = pay09_AccountNo;
    }

    public String getPay09_Branch() {
        return Pay09_Branch;
    }

    public void setPay09_Branch(String pay09_Branch) {
        Pay09_Branch = pay09_Branch;
    }

    public String getPay09_BankCode() {
        return Pay09_BankCode;
    }

    public void setPay09_BankCode(String pay09_BankCode) {
        Pay09_BankCode = pay09_BankCode;
    }

    public String getPay09_BankName() {
        return Pay09_BankName;
    }

    public void setPay09_BankName(String pay09_BankName) {
        Pay09_BankName = pay09_BankName;
    }

    public String getPay09_Remark() {
        return Pay09_Remark;
    }

    public void setPay09_Remark(String pay09_Remark) {
        Pay09_Remark = pay09_Remark;
    }

    public String getPay09_Oper() {
        return Pay09_Oper;
    }

    public void setPay09_Oper(String pay09_Oper) {
        Pay09_Oper = pay09_Oper;
    }

    public String getMemberCode() {
        return MemberCode;
    }

    /**
     * These two setters need "this." because the parameter name matches the field name exactly.
     * Without it, the parameter would be assigned to itself and the field would stay null.
     */
    public void setMemberCode(String MemberCode) {
        this.MemberCode = MemberCode;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

}
