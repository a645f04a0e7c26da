/*
 * Holds a status string and a list of DataBean records, each with a title, time, picture URL and
 * message class code. All fields are reached through plain getters and setters.
 */
package com.calnevan.kangbei.model;

import java.util.List;

/**
 * Notices to the member.
 */
public class NoticeBean {

    private String status;
    /**
     * Null until set; callers must handle that case.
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

        private String Title;
        private String Time;
        private String Picurl;
        /**
         * The class code is a String, so compare it with equals rather than as a number.
         */
        private String MemberMessageClassCode;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }

        public String getPicurl() {
            return Picurl;
        }

        public void setPicurl(String Picurl) {
            this.Picurl = Picurl;
        }

        public String getMemberMessageClassCode() {
            return MemberMessageClassCode;
        }

        public void setMemberMessageClassCode(String MemberMessageClassCode) {
            this.MemberMessageClassCode = MemberMessageClassCode;
        }
    }
}
