/*
 * Models a response made of a status string, a message and a list of DataBean records. Each record
 * carries Pay08-prefixed strings, three double amounts (before balance, sum and after balance), an
 * image address, an int status and a primary key. The nested class is static, so a record can be
 * created on its own without an outer instance.
 */
package com.calnevan.kangbei.model;

import java.util.List;

public class BusinessResquetBean {

    /**
     * This status is a String, while each DataBean has an int Status. The outer one is compared
     * with equals, and a record's with ==.
     */
    private String status;
    private String msg;
    /**
     * data is null until setData is called. getData returns the stored list reference itself, so
     * changes made through it change this object's list.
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

    public static class DataBean {
        /**
         * Prints all sixteen fields. Strings are wrapped in single quotes, while the three doubles
         * and the int Status are printed bare; for example Pay08_Sum=12.5 or
         * Pay08_BeforeBalance=100.0, Status=1.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "Pay08_DataID='" + Pay08_DataID + '\'' +
                    ", Pay08_PurseCode='" + Pay08_PurseCode + '\'' +
                    ", Pay08_CurrencyCode='" + Pay08_CurrencyCode + '\'' +
                    ", Pay08_SerialNumber='" + Pay08_SerialNumber + '\'' +
                    ", Pay08_Time='" + Pay08_Time + '\'' +
                    ", Pay08_BeforeBalance=" + Pay08_BeforeBalance +
                    ", Pay08_Sum=" + Pay08_Sum +
                    ", Pay08_AfterBalance=" + Pay08_AfterBalance +
                    ", Pay08_Note='" + Pay08_Note + '\'' +
                    ", Pay08_Remark='" + Pay08_Remark + '\'' +
                    ", Pay08_BusinessCode='" + Pay08_BusinessCode + '\'' +
                    ", Pay08_Oper='" + Pay08_Oper + '\'' +
                    ", Pay08_Optime='" + Pay08_Optime + '\'' +
                    ", ImageUrl='" + ImageUrl + '\'' +
                    ", Status=" + Status +
                    ", PrimaryKey='" + PrimaryKey + '\'' +
                    '}';
        }

        private String Pay08_DataID;
        private String Pay08_PurseCode;
        private String Pay08_CurrencyCode;
        private String Pay08_SerialNumber;
        /**
         * Pay08_Time is held as a String, and nothing here parses it or checks its format; the
         * same holds for Pay08_Optime.
         */
        private String Pay08_Time;
        /**
         * The amounts are primitive doubles, so an unset amount reads as 0.0, not null, and a
         * missing amount looks the same as a real zero. Binary fractions also apply, so 0.1 + 0.2
         * gives 0.30000000000000004.
         */
        private double Pay08_BeforeBalance;
        private double Pay08_Sum;
        /**
         * AfterBalance is stored exactly as given and is not derived from BeforeBalance and Sum.
         * Setting those two to 100.0 and 20.0 leaves AfterBalance unchanged.
         */
        private double Pay08_AfterBalance;
        private String Pay08_Note;
        private String Pay08_Remark;
        private String Pay08_BusinessCode;
        private String Pay08_Oper;
        private String Pay08_Optime;
        private String ImageUrl;
        /**
         * Status is a primitive int, so a record whose status was never set reads as 0.
         */
        private int Status;
        private String PrimaryKey;

        public String getPay08_DataID() {
            return Pay08_DataID;
        }

        public void setPay08_DataID(String Pay08_DataID) {
            this.Pay08_DataID = Pay08_DataID;
        }

        public String getPay08_PurseCode() {
            return Pay08_PurseCode;
        }

        public void setPay08_PurseCode(String Pay08_PurseCode) {
            this.Pay08_PurseCode = Pay08_PurseCode;
        }

        public String getPay08_CurrencyCode() {
            return Pay08_CurrencyCode;
        }

        public void setPay08_CurrencyCode(String Pay08_CurrencyCode) {
            this.Pay08_CurrencyCode = Pay08_CurrencyCode;
        }

        public String getPay08_SerialNumber() {
            return Pay08_SerialNumber;
        }

        public void setPay08_SerialNumber(String Pay08_SerialNumber) {
            this.Pay08_SerialNumber = Pay08_SerialNumber;
        }

        public String getPay08_Time() {
            return Pay08_Time;
        }

        public void setPay08_Time(String Pay08_Time) {
            this.Pay08_Time = Pay08_Time;
        }

        public double getPay08_BeforeBalance() {
            return Pay08_BeforeBalance;
        }

        public void setPay08_BeforeBalance(double Pay08_BeforeBalance) {
            this.Pay08_BeforeBalance = Pay08_BeforeBalance;
        }

        public double getPay08_Sum() {
            return Pay08_Sum;
        }

        public void setPay08_Sum(double Pay08_Sum) {
            this.Pay08_Sum = Pay08_Sum;
        }

        public double getPay08_AfterBalance() {
            return Pay08_AfterBalance;
        }

        public void setPay08_AfterBalance(double Pay08_AfterBalance) {
            this.Pay08_AfterBalance = Pay08_AfterBalance;
        }

        public String getPay08_Note() {
            return Pay08_Note;
        }

        public void setPay08_Note(String Pay08_Note) {
            this.Pay08_Note = Pay08_Note;
        }

        public String getPay08_Remark() {
            return Pay08_Remark;
        }

        public void setPay08_Remark(String Pay08_Remark) {
            this.Pay08_Remark = Pay08_Remark;
        }

        public String getPay08_BusinessCode() {
            return Pay08_BusinessCode;
        }

        public void setPay08_BusinessCode(String Pay08_BusinessCode) {
            this.Pay08_BusinessCode = Pay08_BusinessCode;
        }

        public String getPay08_Oper() {
            return Pay08_Oper;
        }

        public void setPay08_Oper(String Pay08_Oper) {
            this.Pay08_Oper = Pay08_Oper;
        }

        public String getPay08_Optime() {
            return Pay08_Optime;
        }

        public void setPay08_Optime(String Pay08_Optime) {
            this.Pay08_Optime = Pay08_Optime;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getPrimaryKey() {
            return PrimaryKey;
        }

        public void setPrimaryKey(String PrimaryKey) {
            this.PrimaryKey = PrimaryKey;
        }
    }
}
