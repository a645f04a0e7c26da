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

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String MemberLevelCode;
        private String MemberLevelName;
        private String Sum;
        private String JoinSendGoodsTicket;

        public String getMemberLevelCode() {
            return MemberLevelCode;
        }

        public String getMemberLevelName() {
            return MemberLevelName;
        }

        public String getSum() {
            return Sum;
        }

        public String getJoinSendGoodsTicket() {
            return JoinSendGoodsTicket;
        }
    }
}
