/*
 * Represents one product entry with codes, title, description, two prices, Point, a sales total,
 * ChangeID, a picture list and ImagUrl, plus mallType and Postage. It implements Parcelable, so an
 * entry can travel inside an Android Intent or Bundle. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * Any field added or moved must change in both methods at the same position, or every later field
 * reads the wrong data.
 */
package com.calnevan.kangbei.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class IntegralHotBean implements Parcelable {


    /**
     * ComID : 0a8f8621a7d4cb37697221c910c7f431
     * ComCode : 0002021
     * ComTitle : 赫妍赫根本舒颜水凝膜
     * ComName : 0002
     * ClassCode :
     * Descript :
     * MartPrice : 0.0000
     * DefaultPrice : 0.0000
     * Point : 999.0000
     * SoldTotal : 1
     * ChangeID : 5515da11ee6d4f4aaa2afabd59e5097c
     * ImgList : null
     * ImagUrl : eyJQaG90b3NCaWciOm51bGwsIlBob3Rvc01pZCI6bnVsbCwiUGhvdG9zU21hbGwiOm51bGwsIlBob3R
     */

    private String mallType;
    /**
     * mallType and Postage are declared first but written last in the parcel; declaration order
     * has no effect on parcel order.
     */
    private String Postage;
    private String ComID;
    private String ComCode;
    private String ComTitle;
    private String ComName;
    private String ClassCode;
    private String Descript;
    /**
     * MartPrice, DefaultPrice and Point are boxed Doubles, so a missing value can stay null. For
     * that reason they cross the parcel with writeValue and readValue.
     */
    private Double MartPrice;
    private Double DefaultPrice;
    private Double Point;
    /**
     * SoldTotal is a primitive int and reads 0 when it was never set.
     */
    private int SoldTotal;
    private String ChangeID;
    private ArrayList<String> ImgList;
    private String ImagUrl;

    /**
     * Unlike the other setters, setMallType and setPostage return this, so calls can be chained,
     * as in new IntegralHotBean().setMallType(a).setPostage(b).
     */
    public IntegralHotBean setMallType(String mallType) {
        this.mallType = mallType;
        return this;
    }

    public IntegralHotBean setPostage(String postage) {
        Postage = postage;
        return this;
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

    public void setImagUrl(String ImagUrl) {
        this.ImagUrl = ImagUrl;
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

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String ClassCode) {
        this.ClassCode = ClassCode;
    }

    public String getDescript() {
        return Descript;
    }

    public void setDescript(String Descript) {
        this.Descript = Descript;
    }

    public Double getMartPrice() {
        return MartPrice;
    }

    public void setMartPrice(Double MartPrice) {
        this.MartPrice = MartPrice;
    }

    public Double getDefaultPrice() {
        return DefaultPrice;
    }

    public void setDefaultPrice(Double DefaultPrice) {
        this.DefaultPrice = DefaultPrice;
    }

    public Double getPoint() {
        return Point;
    }

    public void setPoint(Double Point) {
        this.Point = Point;
    }

    public int getSoldTotal() {
        return SoldTotal;
    }

    public void setSoldTotal(int SoldTotal) {
        this.SoldTotal = SoldTotal;
    }

    public String getChangeID() {
        return ChangeID;
    }

    public void setChangeID(String ChangeID) {
        this.ChangeID = ChangeID;
    }

    public ArrayList<String> getImgList() {
        return ImgList;
    }

    /** The first picture, or null for goods without one. */
    public String firstImg() {
        // Both a null list and an empty list give null; the list ["a","b"] gives "a".
        return ImgList != null && !ImgList.isEmpty() ? ImgList.get(0) : null;
    }

    public void setImgList(ArrayList<String> ImgList) {
        this.ImgList = ImgList;
    }

    @Override
    public String toString() {
        return "IntegralHotBean{" +
                "mallType='" + mallType + '\'' +
                ", Postage='" + Postage + '\'' +
                ", ComID='" + ComID + '\'' +
                ", ComCode='" + ComCode + '\'' +
                ", ComTitle='" + ComTitle + '\'' +
                ", ComName='" + ComName + '\'' +
                ", ClassCode='" + ClassCode + '\'' +
                ", Descript='" + Descript + '\'' +
                ", MartPrice=" + MartPrice +
                ", DefaultPrice=" + DefaultPrice +
                ", Point=" + Point +
                ", SoldTotal=" + SoldTotal +
                ", ChangeID='" + ChangeID + '\'' +
                ", ImgList=" + ImgList +
                ", ImagUrl='" + ImagUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: six strings, three nullable Doubles, one int, ChangeID, the picture list,
        // ImagUrl, then mallType and Postage. The Parcel constructor must read in exactly this
        // sequence.
        dest.writeString(this.ComID);
        dest.writeString(this.ComCode);
        dest.writeString(this.ComTitle);
        dest.writeString(this.ComName);
        dest.writeString(this.ClassCode);
        dest.writeString(this.Descript);
        // writeValue records a type tag before the value, so a null Double writes only the null
        // tag and reads back as null.
        dest.writeValue(this.MartPrice);
        dest.writeValue(this.DefaultPrice);
        dest.writeValue(this.Point);
        dest.writeInt(this.SoldTotal);
        dest.writeString(this.ChangeID);
        // writeStringList writes a length and then each string. A null list is written as length
        // -1, which createStringArrayList turns back into null.
        dest.writeStringList(this.ImgList);
        dest.writeString(this.ImagUrl);
        dest.writeString(this.mallType);
        dest.writeString(this.Postage);
    }

    /**
     * The no-arg constructor leaves every field null except SoldTotal, which is 0.
     */
    public IntegralHotBean() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. readValue with the Double class
     * loader returns a Double or null, and the cast keeps either.
     */
    protected IntegralHotBean(Parcel in) {
        this.ComID = in.readString();
        this.ComCode = in.readString();
        this.ComTitle = in.readString();
        this.ComName = in.readString();
        this.ClassCode = in.readString();
        this.Descript = in.readString();
        this.MartPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.DefaultPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.Point = (Double) in.readValue(Double.class.getClassLoader());
        this.SoldTotal = in.readInt();
        this.ChangeID = in.readString();
        this.ImgList = in.createStringArrayList();
        this.ImagUrl = in.readString();
        this.mallType = in.readString();
        this.Postage = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild instances from a parcel, so it
     * must stay public static final under that name.
     */
    public static final Creator<IntegralHotBean> CREATOR = new Creator<IntegralHotBean>() {
        @Override
        public IntegralHotBean createFromParcel(Parcel source) {
            return new IntegralHotBean(source);
        }

        @Override
        public IntegralHotBean[] newArray(int size) {
            return new IntegralHotBean[size];
        }
    };
}
