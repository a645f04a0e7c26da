/*
 * Holds one order's detail reply as plain get/set pairs: a list of OrderDetailResponseBean lines,
 * a list of nested OrderDeliveryListBean shipments, and single strings for postage, status,
 * bargain time and the consignee's name, phone and address. Every value, money and times included,
 * is kept as text, and nothing here parses or checks it. Setters store the reference they are
 * given and getters hand back that same reference, so both lists are shared with the caller rather
 * than copied. A field that was never set reads null.
 */
package com.calnevan.kangbei.model;

import java.util.List;

/**
 * Order detail: lines, deliveries, postage, status and consignee.
 */
public class OrderDetailResponse {

    /**
     * Each line is an OrderDetailResponseBean, so it carries the order-list line fields plus its
     * own order date.
     */
    private List<OrderDetailResponseBean> OrderDetailList;
    private List<OrderDeliveryListBean> OrderDeliveryList;
    /**
     * Postage is a String, so a caller must parse it before adding it to line totals.
     */
    private String OrderPostage;
    private String OrderStatus;
    private String BargainTime;
    private String Name;
    private String Phone;
    /**
     * Spelled OrderAdress throughout, in the field, getter and setter alike.
     */
    private String OrderAdress;

    public List<OrderDetailResponseBean> getOrderDetailList() {
        return OrderDetailList;
    }

    public void setOrderDetailList(List<OrderDetailResponseBean> OrderDetailList) {
        this.OrderDetailList = OrderDetailList;
    }

    public List<OrderDeliveryListBean> getOrderDeliveryList() {
        return OrderDeliveryList;
    }

    public void setOrderDeliveryList(List<OrderDeliveryListBean> OrderDeliveryList) {
        this.OrderDeliveryList = OrderDeliveryList;
    }

    public String getOrderPostage() {
        return OrderPostage;
    }

    public void setOrderPostage(String OrderPostage) {
        this.OrderPostage = OrderPostage;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String OrderStatus) {
        this.OrderStatus = OrderStatus;
    }

    public String getBargainTime() {
        return BargainTime;
    }

    public void setBargainTime(String BargainTime) {
        this.BargainTime = BargainTime;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getOrderAdress() {
        return OrderAdress;
    }

    public void setOrderAdress(String OrderAdress) {
        this.OrderAdress = OrderAdress;
    }

    /**
     * A delivery: carrier, waybill number and time.
     */
    public static class OrderDeliveryListBean {

        /**
         * All three delivery fields are text, the time included; an unset one reads null.
         */
        private String D007_CompanyName;
        private String D007_TransportNo;
        private String D007_Optime;

        public String getD007_CompanyName() {
            return D007_CompanyName;
        }

        public void setD007_CompanyName(String D007_CompanyName) {
            this.D007_CompanyName = D007_CompanyName;
        }

        public String getD007_TransportNo() {
            return D007_TransportNo;
        }

        public void setD007_TransportNo(String D007_TransportNo) {
            this.D007_TransportNo = D007_TransportNo;
        }

        public String getD007_Optime() {
            return D007_Optime;
        }

        public void setD007_Optime(String D007_Optime) {
            this.D007_Optime = D007_Optime;
        }
    }
}
