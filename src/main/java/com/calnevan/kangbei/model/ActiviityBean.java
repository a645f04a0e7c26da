/*
 * Carries one product's data for an activity screen and lets Android pass it between components as
 * a Parcelable. Fields are set through setters; the mall type and postage setters return the bean
 * so calls can be chained. writeToParcel and the Parcel constructor copy every field in one fixed
 * order, with the three Double prices boxed through writeValue so null values are kept. The static
 * CREATOR is what the platform calls to rebuild instances from a Parcel.
 */
package com.calnevan.kangbei.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/***
 * 活动数据需要传递的对象
 */
public class ActiviityBean implements Parcelable {
    private  String mallType;
    private String Postage;
    private String ImagUrl;  //显示图片url
    private String ComID;  // 商品的id
    private String ComCode; // 商品条码
    private String ComTitle; //商品标题
    private String ComName; //商品名称
    private String Descript;     //商品描述

    /**
     * Boxed Double rather than double, so a price can be null; this is why the parcel code uses
     * writeValue and readValue instead of writeDouble.
     */
    private Double MartPrice;// 	市场价
    private Double DefaultPrice;  // 	默认价格
    private Double Point; //奖励积分

    /**
     * A null list stays null across parceling, because writeStringList and createStringArrayList
     * both handle null.
     */
    private ArrayList<String> ImgList;   //商品图片url列表

    /**
     * Returns this so calls can be chained, unlike the void setters further down.
     */
    public  ActiviityBean  setMallType(String mallType){
        this.mallType=mallType;
        return  this;
    }

    public  ActiviityBean  setPostage(String Postage){
        this.Postage=Postage;
        return  this;
    }

    public String getMallType() {
        return mallType;
    }

    public String getPostage() {
        return Postage;
    }

    public String getImagUrl() {
        return ImagUrl;
    }

    public void setImagUrl(String imagUrl) {
        ImagUrl = imagUrl;
    }

    public String getComID() {
        return ComID;
    }

    public void setComID(String comID) {
        ComID = comID;
    }

    public String getComCode() {
        return ComCode;
    }

    public void setComCode(String comCode) {
        ComCode = comCode;
    }

    public String getComTitle() {
        return ComTitle;
    }

    public void setComTitle(String comTitle) {
        ComTitle = comTitle;
    }

    public String getComName() {
        return ComName;
    }

    public void setComName(String comName) {
        ComName = comName;
    }

    public String getDescript() {
        return Descript;
    }

    public void setDescript(String descript) {
        Descript = descript;
    }

    public Double getMartPrice() {
        return MartPrice;
    }

    public void setMartPrice(Double martPrice) {
        MartPrice = martPrice;
    }

    public Double getDefaultPrice() {
        return DefaultPrice;
    }

    public void setDefaultPrice(Double defaultPrice) {
        DefaultPrice = defaultPrice;
    }

    public Double getPoint() {
        return Point;
    }

    public void setPoint(Double point) {
        Point = point;
    }

    public ArrayList<String> getImgList() {
        return ImgList;
    }

    public void setImgList(ArrayList<String> imgList) {
        ImgList = imgList;
    }

    /**
     * Output is labelled IntegralHotBean rather than with this class's name, so search logs for
     * that label when looking for these objects.
     */
    @Override
    public String toString() {
        return "IntegralHotBean{" +
                "mallType='" + mallType + '\'' +
                ", Postage='" + Postage + '\'' +
                ", ComID='" + ComID + '\'' +
                ", ComCode='" + ComCode + '\'' +
                ", ComTitle='" + ComTitle + '\'' +
                ", ComName='" + ComName + '\'' +
                ", Descript='" + Descript + '\'' +
                ", MartPrice=" + MartPrice +
                ", DefaultPrice=" + DefaultPrice +
                ", Point=" + Point +
                ", ImgList=" + ImgList +
                ", ImagUrl='" + ImagUrl + '\'' +
                '}';
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in ActiviityBean(Parcel); reordering either
     * side alone would put values into the wrong fields. mallType, Postage and ImagUrl are written
     * last, after the image list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ComID);
        dest.writeString(this.ComCode);
        dest.writeString(this.ComTitle);
        dest.writeString(this.ComName);
        dest.writeString(this.Descript);
        dest.writeValue(this.MartPrice);
        dest.writeValue(this.DefaultPrice);
        dest.writeValue(this.Point);
        dest.writeStringList(this.ImgList);
        dest.writeString(this.mallType);
        dest.writeString(this.Postage);
        dest.writeString(this.ImagUrl);
    }
    /**
     * Empty constructor for building the bean field by field before it is parceled.
     */
    public ActiviityBean(){

    }
    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected ActiviityBean(Parcel in) {
        this.ComID = in.readString();
        this.ComCode = in.readString();
        this.ComTitle = in.readString();
        this.ComName = in.readString();
        this.Descript = in.readString();
        // readValue returns Object, so it is cast back to Double; a null written earlier comes
        // back as null.
        this.MartPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.DefaultPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.Point = (Double) in.readValue(Double.class.getClassLoader());
        this.ImgList = in.createStringArrayList();
        this.mallType = in.readString();
        this.Postage = in.readString();
        this.ImagUrl = in.readString();
    }

    /**
     * Required by Parcelable: the platform looks up this public static CREATOR field to rebuild
     * objects from a Parcel and to allocate typed arrays.
     */
    public static final Parcelable.Creator<ActiviityBean> CREATOR = new Parcelable.Creator<ActiviityBean>() {
        @Override
        public ActiviityBean createFromParcel(Parcel source) {
            return new ActiviityBean(source);
        }

        @Override
        public ActiviityBean[] newArray(int size) {
            return new ActiviityBean[size];
        }
    };



}
