/*
 * Mirrors an address-list response: a status string, a message and a list of address entries. Each
 * nested DataBean holds one address, with an id, recipient name, mobile number, province, city,
 * area, street, detailed address and a default flag. No parsing happens here; whatever fills the
 * bean sets these fields through the setters.
 */
package com.calnevan.kangbei.model;

import java.util.List;

/***
 * 对应地址数据的处理
 *
 */
public class AddressBean {

    /**
     * Status is stored as a String, not as a number or a boolean.
     */
    private String status;
    private String msg;
    /**
     * Null until setData is called; getData returns this same list without copying it, so changes
     * made to it show through.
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
     * Static nested class, so entries can be created without an AddressBean instance.
     */
    public static class DataBean {

        /**
         * An int id, which stays 0 if never set.
         */
        private int ID;
        private String Name;
        private String Mobile;
        private String Province;
        private String City;
        private String Area;
        /**
         * Typed Object, so a value of any type, including null, can be stored here.
         */
        private Object Street;
        private String Address;
        /**
         * Defaults to false when unset; its getter is named isIsDefault.
         */
        private boolean IsDefault;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getProvince() {
            return Province;
        }

        public void setProvince(String Province) {
            this.Province = Province;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public String getArea() {
            return Area;
        }

        public void setArea(String Area) {
            this.Area = Area;
        }

        public Object getStreet() {
            return Street;
        }

        public void setStreet(Object Street) {
            this.Street = Street;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public boolean isIsDefault() {
            return IsDefault;
        }

        public void setIsDefault(boolean IsDefault) {
            this.IsDefault = IsDefault;
        }

        /**
         * Lists every field of the entry; string concatenation prints a null Street or null text
         * field as null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "ID=" + ID +
                    ", Name='" + Name + '\'' +
                    ", Mobile='" + Mobile + '\'' +
                    ", Province='" + Province + '\'' +
                    ", City='" + City + '\'' +
                    ", Area='" + Area + '\'' +
                    ", Street=" + Street +
                    ", Address='" + Address + '\'' +
                    ", IsDefault=" + IsDefault +
                    '}';
        }
    }
}
