/*
 * Models a reply that has a status string, a message and a list of nested DataBean entries. Each
 * entry describes one item with an image URL, supplier code, numeric ID, last time, title, price,
 * shop ID and mall type code. Getters and setters pass values straight through, and getData
 * returns the stored list itself.
 */
package com.calnevan.kangbei.model;

import java.util.List;

public class LogistcsBean {

    private String status;
    private String msg;
    /**
     * data is null until setData is called; getData does not substitute an empty list.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * DataBean is a static nested class, so entries can be created without an outer LogistcsBean
     * instance.
     */
    public static class DataBean {
        /**
         * ImageUrl : http://img.example/Upload/Images/Product/37D859552EF1442484AE573D81CC4EB9.jpg
         * SupplierCode : 01
         * ID : 16
         * LastTime : 2017-11-04 00:00:00
         * Title : 静安店
         * Price : 39.0
         * ShopID : 4
         * MallTypeCode : 04
         */

        private String ImageUrl;
        private String SupplierCode;
        /**
         * ID and ShopID are primitive ints and Price is a primitive double, so values that were
         * never set read as 0 and 0.0 rather than null.
         */
        private int ID;
        /**
         * LastTime stays a string in the sample's form, a date followed by a time, and is never
         * parsed into a date type.
         */
        private String LastTime;
        private String Title;
        private double Price;
        private int ShopID;
        private String MallTypeCode;

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public String getSupplierCode() {
            return SupplierCode;
        }

        public void setSupplierCode(String SupplierCode) {
            this.SupplierCode = SupplierCode;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getLastTime() {
            return LastTime;
        }

        public void setLastTime(String LastTime) {
            this.LastTime = LastTime;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public int getShopID() {
            return ShopID;
        }

        public void setShopID(int ShopID) {
            this.ShopID = ShopID;
        }

        public String getMallTypeCode() {
            return MallTypeCode;
        }

        public void setMallTypeCode(String MallTypeCode) {
            this.MallTypeCode = MallTypeCode;
        }
    }
}
