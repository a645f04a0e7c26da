/*
 * Holds a list of DataBean records, each with a member code, end date, purchase sum and image URL,
 * reached through plain getters and setters.
 */
package com.calnevan.kangbei.model;

import java.util.List;

/**
 * Members recommended by this member.
 */
public class AssociationBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Every field is a String, BuySum included, so sums need parsing before any arithmetic or
         * numeric sort.
         */
        private String MemberCode;
        private String EndDate;
        private String BuySum;
        private String Imageurl;

        public String getMemberCode() {
            return MemberCode;
        }

        public void setMemberCode(String MemberCode) {
            this.MemberCode = MemberCode;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public String getBuySum() {
            return BuySum;
        }

        public void setBuySum(String BuySum) {
            this.BuySum = BuySum;
        }

        public String getImageurl() {
            return Imageurl;
        }

        public void setImageurl(String Imageurl) {
            this.Imageurl = Imageurl;
        }
    }
}
