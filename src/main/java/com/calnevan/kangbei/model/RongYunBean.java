/*
 * Wraps a reply whose data object carries one Token; data is null until set, so
 * getData().getToken() throws NullPointerException on an unfilled bean.
 */
package com.calnevan.kangbei.model;

/**
 * The RongYun chat token of the member.
 */
public class RongYunBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String Token;

        public String getToken() {
            return Token;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }
    }
}
