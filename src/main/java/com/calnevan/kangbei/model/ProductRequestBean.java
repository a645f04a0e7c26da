/*
 * Gathers nine string fields tied to a ComId and an OrderCode, each with a getter and a setter
 * that store and return the value unchanged, with no validation.
 */
package com.calnevan.kangbei.model;

public class ProductRequestBean {
    private String ComId;
    private String Comment;
    private String Description;
    private String Logistics;
    private String Oper;
    private String OrderCode;
    private String Remarks;
    /**
     * Score is kept as a String, so no numeric range or format is checked here, and a caller that
     * needs a number must parse it.
     */
    private String Score;
    private String Service;

    public String getComId() {
        return ComId;
    }

    /**
     * The parameter is lower-case comId, so the unqualified ComId on the left is the field; giving
     * the parameter the field's exact name would turn this line into a self-assignment.
     */
    public void setComId(String comId) {
        ComId = comId;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getLogistics() {
        return Logistics;
    }

    public void setLogistics(String logistics) {
        Logistics = logistics;
    }

    public String getOper() {
        return Oper;
    }

    public void setOper(String oper) {
        Oper = oper;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getService() {
        return Service;
    }

    public void setService(String service) {
        Service = service;
    }
}
