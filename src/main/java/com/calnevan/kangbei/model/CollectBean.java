/*
 * Holds a status string, a message string and a list of nested DataBean records, each reached only
 * through getter/setter pairs with no checks or derived values. DataBean is a flat set of item
 * fields, several typed Object, so readers must inspect or cast those before use. No constructor
 * is declared, so every field starts at its Java default (null, 0, 0.0 or false) until its setter
 * runs.
 */
package com.calnevan.kangbei.model;

import java.util.List;

public class CollectBean {

    /**
     * Kept as text rather than a number, so callers compare it as a string; null until setStatus
     * is called.
     */
    private String status;
    private String msg;
    /**
     * Null until setData is called; callers iterating it need a null check first.
     */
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
     * Stores the given list reference as is, so later changes made through that list or through
     * getData show up in this bean.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so instances are created without an outer CollectBean.
     */
    public static class DataBean {

        private String ComID;
        private String ComCode;
        private String ComTitle;
        private String ComName;
        private String Descript;
        /**
         * Typed Object, so any assigned value is kept without type checks; unlike ImgList below,
         * it is not known to be text.
         */
        private Object ImgUrl;
        /**
         * MartPrice, DefaultPrice and Points are doubles, while Price below is an int, so
         * fractional amounts survive only in these three.
         */
        private double MartPrice;
        private double DefaultPrice;
        private double Points;
        private int DefaultPostage;
        private int Weight;
        private int Volume;
        /**
         * These Object-typed fields store whatever is assigned and return it unchanged; there are
         * no typed accessors for them.
         */
        private Object ComTypeCode;
        private Object ComStatusCode;
        private Object Remark;
        private int OpinionCount;
        private int FavouriteCount;
        private int SoldTotal;
        /**
         * Field names here mix capitalization (IsHot, isDetailPic, stock); the accessors below are
         * the only way to reach them.
         */
        private boolean IsHot;
        private boolean isDetailPic;
        private Object ClassName;
        private String ClassCode;
        private int ChangeID;
        private Object OptionGroupName;
        private Object ComOptionName;
        private Object OptionIDCombin;
        private int GroupID;
        private int stock;
        /**
         * An int, so a fractional value cannot be held here, unlike DefaultPrice and MartPrice.
         */
        private int Price;
        private int Sold;
        private Object fileNameArray;
        private Object files;
        private Object Buyer;
        private Object OrderNo;
        private int Score;
        private boolean IsAnonymous;
        /**
         * Null until setImgList runs; the setter stores the caller's list reference without
         * copying.
         */
        private List<String> ImgList;

        /**
         * Declared ahead of its field; Java lets methods use fields declared later in the class.
         */
        public Object getMemberCode() {
            return MemberCode;
        }

        public void setMemberCode(Object memberCode) {
            MemberCode = memberCode;
        }

        /**
         * Typed Object, so a string or any other value is accepted and returned as is.
         */
        private Object MemberCode;

        public Object getToken() {
            return Token;
        }

        public void setToken(Object token) {
            Token = token;
        }

        /**
         * Also typed Object and placed after its accessors, like MemberCode above.
         */
        private Object Token;

        public String getComID() {
            return ComID;
        }

        public void setComID(String ComID) {
            this.ComID = ComID;
        }

        public String getComCode() {
            return ComCode;
        }

        public void setComCode(String ComCode) {
            this.ComCode = ComCode;
        }

        public String getComTitle() {
            return ComTitle;
        }

        public void setComTitle(String ComTitle) {
            this.ComTitle = ComTitle;
        }

        public String getComName() {
            return ComName;
        }

        public void setComName(String ComName) {
            this.ComName = ComName;
        }

        public String getDescript() {
            return Descript;
        }

        public void setDescript(String Descript) {
            this.Descript = Descript;
        }

        public double getMartPrice() {
            return MartPrice;
        }

        public void setMartPrice(double MartPrice) {
            this.MartPrice = MartPrice;
        }

        public double getDefaultPrice() {
            return DefaultPrice;
        }

        public void setDefaultPrice(double DefaultPrice) {
            this.DefaultPrice = DefaultPrice;
        }

        public double getPoints() {
            return Points;
        }

        public void setPoints(double Points) {
            this.Points = Points;
        }

        public int getDefaultPostage() {
            return DefaultPostage;
        }

        public void setDefaultPostage(int DefaultPostage) {
            this.DefaultPostage = DefaultPostage;
        }

        public int getWeight() {
            return Weight;
        }

        public void setWeight(int Weight) {
            this.Weight = Weight;
        }

        public int getVolume() {
            return Volume;
        }

        public void setVolume(int Volume) {
            this.Volume = Volume;
        }

        public Object getComTypeCode() {
            return ComTypeCode;
        }

        public void setComTypeCode(Object ComTypeCode) {
            this.ComTypeCode = ComTypeCode;
        }

        public Object getComStatusCode() {
            return ComStatusCode;
        }

        public void setComStatusCode(Object ComStatusCode) {
            this.ComStatusCode = ComStatusCode;
        }

        public Object getRemark() {
            return Remark;
        }

        public void setRemark(Object Remark) {
            this.Remark = Remark;
        }

        public int getOpinionCount() {
            return OpinionCount;
        }

        public void setOpinionCount(int OpinionCount) {
            this.OpinionCount = OpinionCount;
        }

        public int getFavouriteCount() {
            return FavouriteCount;
        }

        public void setFavouriteCount(int FavouriteCount) {
            this.FavouriteCount = FavouriteCount;
        }

        public int getSoldTotal() {
            return SoldTotal;
        }

        public void setSoldTotal(int SoldTotal) {
            this.SoldTotal = SoldTotal;
        }

        /**
         * Under the JavaBeans is-prefix rule, this pair exposes a property named isHot, not IsHot.
         */
        public boolean isIsHot() {
            return IsHot;
        }

        public void setIsHot(boolean IsHot) {
            this.IsHot = IsHot;
        }

        public Object getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(Object imgUrl) {
            ImgUrl = imgUrl;
        }

        /**
         * Named isIsDetailPic, so JavaBeans introspection sees a property isDetailPic, matching
         * the field name.
         */
        public boolean isIsDetailPic() {
            return isDetailPic;
        }

        /**
         * The parameter name differs from the field, so the assignment needs no this prefix.
         */
        public void setIsDetailPic(boolean detailPic) {
            isDetailPic = detailPic;
        }

        public Object getClassName() {
            return ClassName;
        }

        public void setClassName(Object ClassName) {
            this.ClassName = ClassName;
        }

        public String getClassCode() {
            return ClassCode;
        }

        public void setClassCode(String ClassCode) {
            this.ClassCode = ClassCode;
        }

        public int getChangeID() {
            return ChangeID;
        }

        public void setChangeID(int ChangeID) {
            this.ChangeID = ChangeID;
        }

        public Object getOptionGroupName() {
            return OptionGroupName;
        }

        public void setOptionGroupName(Object OptionGroupName) {
            this.OptionGroupName = OptionGroupName;
        }

        public Object getComOptionName() {
            return ComOptionName;
        }

        public void setComOptionName(Object ComOptionName) {
            this.ComOptionName = ComOptionName;
        }

        public Object getOptionIDCombin() {
            return OptionIDCombin;
        }

        public void setOptionIDCombin(Object OptionIDCombin) {
            this.OptionIDCombin = OptionIDCombin;
        }

        public int getGroupID() {
            return GroupID;
        }

        public void setGroupID(int GroupID) {
            this.GroupID = GroupID;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        /**
         * Returns the int field, so a caller needing a fractional price must use getDefaultPrice
         * or getMartPrice.
         */
        public int getPrice() {
            return Price;
        }

        public void setPrice(int Price) {
            this.Price = Price;
        }

        public int getSold() {
            return Sold;
        }

        public void setSold(int Sold) {
            this.Sold = Sold;
        }

        public Object getFileNameArray() {
            return fileNameArray;
        }

        public void setFileNameArray(Object fileNameArray) {
            this.fileNameArray = fileNameArray;
        }

        public Object getFiles() {
            return files;
        }

        public void setFiles(Object files) {
            this.files = files;
        }

        public Object getBuyer() {
            return Buyer;
        }

        public void setBuyer(Object Buyer) {
            this.Buyer = Buyer;
        }

        public Object getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(Object OrderNo) {
            this.OrderNo = OrderNo;
        }

        public int getScore() {
            return Score;
        }

        public void setScore(int Score) {
            this.Score = Score;
        }

        /**
         * Same is-prefix pattern as isIsHot; the property seen by JavaBeans tools is isAnonymous.
         */
        public boolean isIsAnonymous() {
            return IsAnonymous;
        }

        public void setIsAnonymous(boolean IsAnonymous) {
            this.IsAnonymous = IsAnonymous;
        }

        /**
         * Returns the stored list itself, so edits through it change this bean.
         */
        public List<String> getImgList() {
            return ImgList;
        }

        public void setImgList(List<String> ImgList) {
            this.ImgList = ImgList;
        }
    }
}
