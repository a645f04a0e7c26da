/*
 * Wraps a status string, a message string and one nested DataBean, not a list, all set and read
 * through plain accessors. DataBean holds one order's receiver details under D006_-prefixed names,
 * plus an int Status and a PrimaryKey string. Nothing is validated or derived: unset object fields
 * stay null and the inner Status stays 0.
 */
package com.calnevan.kangbei.model;

public class ConsigneeBean {

    /**
     * This text status is separate from the int DataBean.Status; the class never compares or syncs
     * the two.
     */
    private String status;
    private String msg;
    /**
     * A single object; getData returns null until set, so callers reading nested fields must check
     * it first.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built without an outer ConsigneeBean.
     */
    public static class DataBean {

        private String D006_OrderNo;
        /**
         * Kept as a String with no parsing, so no date format is enforced here.
         */
        private String D006_OrderDate;
        private String D006_Name;
        private String D006_ProvinceName;
        private String D006_CityName;
        private String D006_CityProperName;
        private String D006_Address;
        /**
         * Unlike its neighbours this is typed Object, so any value, numeric or text, is stored
         * unchanged; readers must check its type before treating it as text.
         */
        private Object D006_PostCode;
        /**
         * Mobile and Phone are strings, so leading zeros and separators are kept exactly as set.
         */
        private String D006_Mobile;
        private String D006_Phone;
        /**
         * An int, so it reads 0 when never set, indistinguishable from an explicit 0.
         */
        private int Status;
        private String PrimaryKey;

        public String getD006_OrderNo() {
            return D006_OrderNo;
        }

        public void setD006_OrderNo(String D006_OrderNo) {
            this.D006_OrderNo = D006_OrderNo;
        }

        public String getD006_OrderDate() {
            return D006_OrderDate;
        }

        public void setD006_OrderDate(String D006_OrderDate) {
            this.D006_OrderDate = D006_OrderDate;
        }

        public String getD006_Name() {
            return D006_Name;
        }

        public void setD006_Name(String D006_Name) {
            this.D006_Name = D006_Name;
        }

        public String getD006_ProvinceName() {
            return D006_ProvinceName;
        }

        public void setD006_ProvinceName(String D006_ProvinceName) {
            this.D006_ProvinceName = D006_ProvinceName;
        }

        public String getD006_CityName() {
            return D006_CityName;
        }

        public void setD006_CityName(String D006_CityName) {
            this.D006_CityName = D006_CityName;
        }

        public String getD006_CityProperName() {
            return D006_CityProperName;
        }

        public void setD006_CityProperName(String D006_CityProperName) {
            this.D006_CityProperName = D006_CityProperName;
        }

        public String getD006_Address() {
            return D006_Address;
        }

        public void setD006_Address(String D006_Address) {
            this.D006_Address = D006_Address;
        }

        /**
         * Returns Object, so a caller expecting a String must cast or call toString on it.
         */
        public Object getD006_PostCode() {
            return D006_PostCode;
        }

        public void setD006_PostCode(Object D006_PostCode) {
            this.D006_PostCode = D006_PostCode;
        }

        public String getD006_Mobile() {
            return D006_Mobile;
        }

        public void setD006_Mobile(String D006_Mobile) {
            this.D006_Mobile = D006_Mobile;
        }

        public String getD006_Phone() {
            return D006_Phone;
        }

        public void setD006_Phone(String D006_Phone) {
            this.D006_Phone = D006_Phone;
        }

        /**
         * Returns the inner int status, not the outer status string.
         */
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
