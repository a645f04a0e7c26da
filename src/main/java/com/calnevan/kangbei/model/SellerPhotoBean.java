/*
 * Wraps a status string, a message and a list of nested DataBean records. Each record holds
 * S033-prefixed strings, an Object remark, an int Status and a PrimaryKey. The outer class only
 * holds the list reference it is given, which stays null until setData is called.
 */
package com.calnevan.kangbei.model;

import java.util.List;

public class SellerPhotoBean {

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

    /**
     * Returns the stored list itself, so callers iterating it must handle null when setData was
     * never called.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Declared static, so DataBean instances need no enclosing SellerPhotoBean and can be created
     * on their own.
     */
    public static class DataBean {

        private String S033_DataID;
        private String S033_ShopCode;//商户号
        private String S033_StoragePath;//展示图片地址
        private String S033_DocCode;
        private String S033_PicRemark;//描述
        /**
         * Typed Object rather than String, so it holds whatever value is assigned, and a reader
         * must check its type before casting.
         */
        private Object S033_Remark;//备注
        /**
         * A primitive int, distinct from the outer String status; when unset, it reads 0.
         */
        private int Status;
        private String PrimaryKey;

        public String getS033_DataID() {
            return S033_DataID;
        }

        public void setS033_DataID(String S033_DataID) {
            this.S033_DataID = S033_DataID;
        }

        public String getS033_ShopCode() {
            return S033_ShopCode;
        }

        public void setS033_ShopCode(String S033_ShopCode) {
            this.S033_ShopCode = S033_ShopCode;
        }

        public String getS033_StoragePath() {
            return S033_StoragePath;
        }

        public void setS033_StoragePath(String S033_StoragePath) {
            this.S033_StoragePath = S033_StoragePath;
        }

        public String getS033_DocCode() {
            return S033_DocCode;
        }

        public void setS033_DocCode(String S033_DocCode) {
            this.S033_DocCode = S033_DocCode;
        }

        public String getS033_PicRemark() {
            return S033_PicRemark;
        }

        public void setS033_PicRemark(String S033_PicRemark) {
            this.S033_PicRemark = S033_PicRemark;
        }

        public Object getS033_Remark() {
            return S033_Remark;
        }

        public void setS033_Remark(Object S033_Remark) {
            this.S033_Remark = S033_Remark;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getPrimaryKey() {
            return PrimaryKey;
        }

        public void setPrimaryKey(String PrimaryKey) {
            this.PrimaryKey = PrimaryKey;
        }
    }
}
