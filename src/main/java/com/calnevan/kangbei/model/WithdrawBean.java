/*
 * Wraps the pending withdrawal in a nested DataBean holding a message, a time and an amount; data
 * is null until set, so callers must check it before reading the fields inside.
 */
package com.calnevan.kangbei.model;

/**
 * The member's pending withdrawal.
 */
public class WithdrawBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String Message;
        private String Time;
        /**
         * Sum is a primitive double, so an unset amount reads 0.0, the same as a real zero.
         */
        private double Sum;

        public String getMessage() {
            return Message;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }

        public double getSum() {
            return Sum;
        }

        public void setSum(double Sum) {
            this.Sum = Sum;
        }
    }
}
