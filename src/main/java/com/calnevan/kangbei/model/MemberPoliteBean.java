/*
 * Holds a list of DataBean records for the gift packs, reached through plain getters and setters.
 */
package com.calnevan.kangbei.model;

import java.util.List;

/**
 * Gift packs of the member levels.
 */
public class MemberPoliteBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Every M013_ field is a String: the price must be parsed before any arithmetic, and the
         * related item ID is text.
         */
        private String M013_GiftPackName;
        private String M013_Price;
        private String M013_ImgNotes;
        private String M013_RelationComID;

        public String getM013_GiftPackName() {
            return M013_GiftPackName;
        }

        public void setM013_GiftPackName(String M013_GiftPackName) {
            this.M013_GiftPackName = M013_GiftPackName;
        }

        public String getM013_Price() {
            return M013_Price;
        }

        public void setM013_Price(String M013_Price) {
            this.M013_Price = M013_Price;
        }

        public String getM013_ImgNotes() {
            return M013_ImgNotes;
        }

        public void setM013_ImgNotes(String M013_ImgNotes) {
            this.M013_ImgNotes = M013_ImgNotes;
        }

        public String getM013_RelationComID() {
            return M013_RelationComID;
        }

        public void setM013_RelationComID(String M013_RelationComID) {
            this.M013_RelationComID = M013_RelationComID;
        }
    }
}
