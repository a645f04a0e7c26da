/*
 * Holds a status string and a data object of type MemberCodeBean, each with a getter and setter.
 */
package com.calnevan.kangbei.model;

/**
 * Login reply: the session token and member code.
 */
public class LoginResponseBean {

    /**
     * Null until set; callers must handle that case.
     */
    private String status;
    private MemberCodeBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public MemberCodeBean getData() {
        return data;
    }

    public void setData(MemberCodeBean data) {
        this.data = data;
    }
}
