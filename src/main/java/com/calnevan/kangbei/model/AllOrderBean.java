/*
 * Holds one page of orders. Each DataBean is one order, and its OrderDetail list holds
 * OrderDetailBean lines. Every field is reached only through its plain getter and setter. Nothing
 * is computed or checked here, so the lists and strings are null until something sets them.
 */
package com.calnevan.kangbei.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the member's orders, each with its lines.
 */
public class AllOrderBean {

    /**
     * Null until set; callers iterating it must handle that case.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * An order; Serializable because the order list hands it to the detail screen.
     */
    public static class DataBean implements Serializable {

        private String D001_OrderNo;
        private String D001_OrderDate;
        private String D001_OrderStatusCode;
        private String D001_OrderClassCode;
        /**
         * The sum is a double, while postage and points are kept as strings and must be parsed
         * before any arithmetic.
         */
        private double D001_Sum;
        private String D001_Postage;
        private String D001_Points;
        /**
         * OrderDetailBean is Serializable as well, because serializing an order also writes each
         * of its lines.
         */
        private List<OrderDetailBean> OrderDetail;

        public String getD001_OrderNo() {
            return D001_OrderNo;
        }

        public void setD001_OrderNo(String D001_OrderNo) {
            this.D001_OrderNo = D001_OrderNo;
        }

        public String getD001_OrderDate() {
            return D001_OrderDate;
        }

        public void setD001_OrderDate(String D001_OrderDate) {
            this.D001_OrderDate = D001_OrderDate;
        }

        public String getD001_OrderStatusCode() {
            return D001_OrderStatusCode;
        }

        public void setD001_OrderStatusCode(String D001_OrderStatusCode) {
            this.D001_OrderStatusCode = D001_OrderStatusCode;
        }

        public String getD001_OrderClassCode() {
            return D001_OrderClassCode;
        }

        public void setD001_OrderClassCode(String D001_OrderClassCode) {
            this.D001_OrderClassCode = D001_OrderClassCode;
        }

        public double getD001_Sum() {
            return D001_Sum;
        }

        public void setD001_Sum(double D001_Sum) {
            this.D001_Sum = D001_Sum;
        }

        public String getD001_Postage() {
            return D001_Postage;
        }

        public void setD001_Postage(String D001_Postage) {
            this.D001_Postage = D001_Postage;
        }

        public String getD001_Points() {
            return D001_Points;
        }

        public void setD001_Points(String D001_Points) {
            this.D001_Points = D001_Points;
        }

        public List<OrderDetailBean> getOrderDetail() {
            return OrderDetail;
        }

        public void setOrderDetail(List<OrderDetailBean> OrderDetail) {
            this.OrderDetail = OrderDetail;
        }

        /**
         * A line of the order.
         */
        public static class OrderDetailBean implements Serializable {

            private String D002_ComID;
            private String D002_ComTitle;
            private String D002_ComPicUrl;
            /**
             * The quantity is a primitive int, so it is 0 rather than null when never set.
             */
            private int D002_Quantity;
            /**
             * Price and points are boxed Double, so they can be null; unboxing a null value throws
             * a NullPointerException.
             */
            private Double D002_BuyPrice;
            private Double D002_BuyPoints;

            public String getD002_ComID() {
                return D002_ComID;
            }

            public void setD002_ComID(String D002_ComID) {
                this.D002_ComID = D002_ComID;
            }

            public String getD002_ComTitle() {
                return D002_ComTitle;
            }

            public void setD002_ComTitle(String D002_ComTitle) {
                this.D002_ComTitle = D002_ComTitle;
            }

            public String getD002_ComPicUrl() {
                return D002_ComPicUrl;
            }

            public void setD002_ComPicUrl(String D002_ComPicUrl) {
                this.D002_ComPicUrl = D002_ComPicUrl;
            }

            public int getD002_Quantity() {
                return D002_Quantity;
            }

            public void setD002_Quantity(int D002_Quantity) {
                this.D002_Quantity = D002_Quantity;
            }

            public Double getD002_BuyPrice() {
                return D002_BuyPrice;
            }

            public void setD002_BuyPrice(Double D002_BuyPrice) {
                this.D002_BuyPrice = D002_BuyPrice;
            }

            public Double getD002_BuyPoints() {
                return D002_BuyPoints;
            }

            public void setD002_BuyPoints(Double D002_BuyPoints) {
                this.D002_BuyPoints = D002_BuyPoints;
            }
        }
    }
}
