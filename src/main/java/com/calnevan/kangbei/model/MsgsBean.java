/*
 * Holds a status string and a list of DataBean records. Each record carries an order number,
 * title, content, picture URL, quantity, logistics number, transport and time. All fields are
 * reached through plain getters and setters.
 */
package com.calnevan.kangbei.model;

import java.util.List;

/**
 * Logistics messages of the member's orders.
 */
public class MsgsBean {

    private String status;
    /**
     * Null until set; callers iterating it must handle that case.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String OrderNo;
        private String Title;
        private String Content;
        private String Picurl;
        /**
         * The quantity is a String here, unlike the int quantity of an order line, so parse it
         * before any counting.
         */
        private String Quantity;
        /**
         * The logistics number and transport are free text; nothing here checks their form.
         */
        private String LogisticsNumber;
        private String TransPort;
        /**
         * The time is text, so ordering messages by it relies on its string form.
         */
        private String Time;

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getPicurl() {
            return Picurl;
        }

        public void setPicurl(String Picurl) {
            this.Picurl = Picurl;
        }

        public String getQuantity() {
            return Quantity;
        }

        public void setQuantity(String Quantity) {
            this.Quantity = Quantity;
        }

        public String getLogisticsNumber() {
            return LogisticsNumber;
        }

        public void setLogisticsNumber(String LogisticsNumber) {
            this.LogisticsNumber = LogisticsNumber;
        }

        public String getTransPort() {
            return TransPort;
        }

        public void setTransPort(String TransPort) {
            this.TransPort = TransPort;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }
    }
}
