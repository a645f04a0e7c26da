/*
 * Models a goods detail response: a string status and message around one DataBean. The DataBean
 * holds identity, prices, shipping sizes, counters, option grouping, review fields and an image
 * list. All accessors just store and return, so no price, stock or sold count is derived or
 * cross-checked; setting Sold, for example, changes neither SoldTotal nor stock. Callers must
 * check getData for null before reading any item field.
 */
package com.calnevan.kangbei.model;

import java.util.List;

public class GoodDetailBean {

    /**
     * This stays null until set, and getData returns this same object, so edits made through the
     * getter change this bean.
     */
    private DataBean data;
    private String status;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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
     * Primitive fields read 0 or false and references read null until set, so a stock of 0 can't
     * be told apart from a value never assigned.
     */
    public static class DataBean {

        private Object MemberCode;
        private Object Token;
        /**
         * ComID is a String here and in GoodOptionBean, so the value passes between the two
         * without conversion.
         */
        private String ComID;
        private String ComCode;
        private String ComTitle;
        private String ComName;
        private String Descript;
        /**
         * MartPrice, DefaultPrice and Points are doubles while Price is an int. Price therefore
         * holds only whole numbers, and mixing the two in arithmetic promotes the int to double.
         */
        private double MartPrice;
        private double DefaultPrice;
        private double Points;
        /**
         * DefaultPostage, Weight and Volume are plain ints, and nothing here attaches a unit to
         * them or limits their range.
         */
        private int DefaultPostage;
        private int Weight;
        private int Volume;
        private String ComTypeCode;
        private Object ComStatusCode;
        private Object Remark;
        private int OpinionCount;
        private int FavouriteCount;
        private int SoldTotal;
        /**
         * Read through isIsHot, the name the is-prefix getter pattern gives a boolean field called
         * IsHot; the same pattern yields isIsAnonymous.
         */
        private boolean IsHot;
        /**
         * ImgUrl is Object while ImgList is a list of strings. They are separate fields, and
         * setting one leaves the other as it was.
         */
        private Object ImgUrl;
        /**
         * This is the only lower-case boolean, yet its getter is still isIsDetailPic, following
         * the same pattern as isIsHot.
         */
        private boolean isDetailPic;
        private Object ClassName;
        private String ClassCode;
        private int ChangeID;
        private Object OptionGroupName;
        private Object ComOptionName;
        private Object OptionIDCombin;
        private int GroupID;
        /**
         * The lower-case field uses getStock and setStock, and its setter stores any int given,
         * negative ones included.
         */
        private int stock;
        private int Price;
        private int Sold;
        /**
         * fileNameArray and files are typed Object, so a caller must check the runtime type before
         * casting either one.
         */
        private Object fileNameArray;
        private Object files;
        private Object Buyer;
        private Object OrderNo;
        private int Score;
        /**
         * As a primitive, an unset value reads as false from isIsAnonymous.
         */
        private boolean IsAnonymous;
        /**
         * This stays null until set, not empty, so code iterating it must handle null.
         */
        private List<String> ImgList;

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

        public String getComTypeCode() {
            return ComTypeCode;
        }

        public void setComTypeCode(String ComTypeCode) {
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

        public boolean isIsHot() {
            return IsHot;
        }

        public void setIsHot(boolean IsHot) {
            this.IsHot = IsHot;
        }

        public Object getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(Object ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public boolean isIsDetailPic() {
            return isDetailPic;
        }

        public void setIsDetailPic(boolean isDetailPic) {
            this.isDetailPic = isDetailPic;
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
         * Returns an int, so a set price of 199 reads back as 199, but a fractional price can't be
         * held in this field.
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

        public boolean isIsAnonymous() {
            return IsAnonymous;
        }

        public void setIsAnonymous(boolean IsAnonymous) {
            this.IsAnonymous = IsAnonymous;
        }

        /**
         * Returns the stored list itself, so a caller that adds or removes images changes this
         * bean's list.
         */
        public List<String> getImgList() {
            return ImgList;
        }

        /**
         * Keeps the given reference rather than a copy, so later changes to the caller's list show
         * up here.
         */
        public void setImgList(List<String> ImgList) {
            this.ImgList = ImgList;
        }
    }
}
