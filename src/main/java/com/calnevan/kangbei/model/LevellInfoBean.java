package com.calnevan.kangbei.model;

import java.util.List;

/**
 * Member levels that can be joined, with fee and bonus tickets (read with Gson: keys as the fields).
 */
public class LevellInfoBean {

    private String status;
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

        private String MemberLevelCode;
        private String MemberLevelName;
        private String Sum;
        private String JoinSendGoodsTicket;

        public String getMemberLevelCode() {
            return MemberLevelCode;
        }

        public void setMemberLevelCode(String MemberLevelCode) {
            this.MemberLevelCode = MemberLevelCode;
        }

        public String getMemberLevelName() {
            return MemberLevelName;
        }

        public void setMemberLevelName(String MemberLevelName) {
            this.MemberLevelName = MemberLevelName;
        }

        public String getSum() {
            return Sum;
        }

        public void setSum(String Sum) {
            this.Sum = Sum;
        }

        public String getJoinSendGoodsTicket() {
            return JoinSendGoodsTicket;
        }

        public void setJoinSendGoodsTicket(String JoinSendGoodsTicket) {
            this.JoinSendGoodsTicket = JoinSendGoodsTicket;
        }
    }
}
