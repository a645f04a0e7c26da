/*
 * Models a response made of a string status, a message and a list of bank card entries, each a
 * DataBean of account, bank and bookkeeping fields. The accessors store and return references as
 * they are, so getData hands back the same list object. A caller that adds or removes entries
 * therefore changes this bean, and an unset list is null rather than empty.
 */
package com.calnevan.kangbei.model;

import java.util.List;

public class GetBankCardBean {

    /**
     * This status is a String, unlike the int Status in each DataBean entry, so the two can't be
     * compared without a conversion.
     */
    private String status;
    private String msg;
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

    /**
     * Stores the caller's list reference, not a copy, so later edits to that list show through
     * getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Represents one bank card record. Its int fields read 0 and its reference fields read null
     * until set, so a Pay09_ID of 0 can't be told apart from one never assigned.
     */
    public static class DataBean {

        /**
         * MemberCode, Pay09_Remark and Token are typed Object, so they accept any value. A caller
         * must check the runtime type before casting one to text, or the cast throws
         * ClassCastException.
         */
        private Object MemberCode;
        private int Pay09_ID;
        private String Pay09_PurseCode;
        private String Pay09_AccountName;
        private String Pay09_AccountNo;
        private String Pay09_Branch;
        private String Pay09_BankCode;
        private String Pay09_BankName;
        private Object Pay09_Remark;
        private String Pay09_Oper;
        private String Pay09_Optime;
        /**
         * This length is not tied to Pay09_PurseCode: setting the code leaves it unchanged, so the
         * two agree only if both are set together.
         */
        private int Pay09_PurseCodeLen;
        private Object Token;
        private int Status;
        private int PrimaryKey;

        public int getPay09_ID() {
            return Pay09_ID;
        }

        public void setPay09_ID(int pay09_ID) {
            Pay09_ID = pay09_ID;
        }

        public String getPay09_PurseCode() {
            return Pay09_PurseCode;
        }

        public void setPay09_PurseCode(String pay09_PurseCode) {
            Pay09_PurseCode = pay09_PurseCode;
        }

        public String getPay09_AccountName() {
            return Pay09_AccountName;
        }

        public void setPay09_AccountName(String pay09_AccountName) {
            Pay09_AccountName = pay09_AccountName;
        }

        public String getPay09_AccountNo() {
            return Pay09_AccountNo;
        }

        public void setPay09_AccountNo(String pay09_AccountNo) {
            Pay09_AccountNo = pay09_AccountNo;
        }

        public String getPay09_Branch() {
            return Pay09_Branch;
        }

        public void setPay09_Branch(String pay09_Branch) {
            Pay09_Branch = pay09_Branch;
        }

        public String getPay09_BankCode() {
            return Pay09_BankCode;
        }

        public void setPay09_BankCode(String pay09_BankCode) {
            Pay09_BankCode = pay09_BankCode;
        }

        public String getPay09_BankName() {
            return Pay09_BankName;
        }

        public void setPay09_BankName(String pay09_BankName) {
            Pay09_BankName = pay09_BankName;
        }

        public Object getPay09_Remark() {
            return Pay09_Remark;
        }

        public void setPay09_Remark(Object pay09_Remark) {
            Pay09_Remark = pay09_Remark;
        }

        public String getPay09_Oper() {
            return Pay09_Oper;
        }

        public void setPay09_Oper(String pay09_Oper) {
            Pay09_Oper = pay09_Oper;
        }

        public String getPay09_Optime() {
            return Pay09_Optime;
        }

        public void setPay09_Optime(String pay09_Optime) {
            Pay09_Optime = pay09_Optime;
        }

        public int getPay09_PurseCodeLen() {
            return Pay09_PurseCodeLen;
        }

        public void setPay09_PurseCodeLen(int pay09_PurseCodeLen) {
            Pay09_PurseCodeLen = pay09_PurseCodeLen;
        }

        /**
         * The MemberCode and Token accessors come after the Pay09 ones and, like them, store and
         * return the Object exactly as given.
         */
        public Object getMemberCode() {
            return MemberCode;
        }

        public void setMemberCode(Object MemberCode) {
            this.MemberCode = MemberCode;
        }

        public Object getToken() {
            return Token;
        }

        public void setToken(Object Token) {
            this.Token = Token;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getPrimaryKey() {
            return PrimaryKey;
        }

        public void setPrimaryKey(int PrimaryKey) {
            this.PrimaryKey = PrimaryKey;
        }
    }
}
