package com.calnevan.kangbei.model;

/**
 * The reply of every endpoint: status, msg, and data as JSON text (a nested object or array is kept as its text).
 */
public class Response {

    private String status;
    private String msg;
    private String data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
