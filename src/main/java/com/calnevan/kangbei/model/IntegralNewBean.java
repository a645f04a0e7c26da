/*
 * Represents a product entry with ComID, ComCode, title, ComName, description, a market price,
 * Point, a picture list and ImagUrl, plus mallType and Postage. It is Parcelable: writeToParcel
 * and the Parcel constructor, reached through CREATOR, must list the fields in the same order.
 * That order matches declaration order, with mallType and Postage second and third. A mismatch
 * shifts every read that follows it.
 */
package com.calnevan.kangbei.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable product entry. All eleven fields are written, including mallType, Postage and
 * ImagUrl.
 */
public class IntegralNewBean  implements Parcelable{

    /**
     * ComID : dcc0b8781a0501e70c1740275af9a3d1
     * ComCode : 1000763
     * ComTitle : 益生菌吉尔吉格有限公司友荷娃增强人体免疫力全荷兰血浆
     * ComName : 1000
     * Descript :
     * MartPrice : 0.0000
     * Point : 12.0000
     * ImgList : null
     * ImagUrl : eyJQaG90b3NCaWciOm51bGwsIlBob3Rvc01pZCI6bnVsbCwiUGhvdG9zU21hbGwiOm51bGwsIlBob3R
     */

    private String ComID;
    /**
     * mallType and Postage sit right after ComID in both the field list and the parcel layout.
     */
    private String mallType;
    private String Postage;
    private String ComCode;
    private String ComTitle;
    private String ComName;
    private String Descript;
    /**
     * MartPrice and Point are boxed Doubles, so either can be null, and writeValue keeps that null
     * through a parcel.
     */
    private Double MartPrice;
    private Double Point;
    private ArrayList<String> ImgList;
    private String ImagUrl;

    @Override
    public String toString() {
        return "IntegralNewBean{" +
                "ComID='" + ComID + '\'' +
                ", mallType='" + mallType + '\'' +
                ", Postage='" + Postage + '\'' +
                ", ComCode='" + ComCode + '\'' +
                ", ComTitle='" + ComTitle + '\'' +
                ", ComName='" + ComName + '\'' +
                ", Descript='" + Descript + '\'' +
                ", MartPrice=" + MartPrice +
                ", Point=" + Point +
                ", ImgList=" + ImgList +
                ", ImagUrl='" + ImagUrl + '\'' +
                '}';
    }

    /**
     * These setters return void, so unlike the mallType and Postage setters of IntegralHotBean
     * they cannot be chained.
     */
    public void setMallType(String mallType) {
        this.mallType = mallType;
    }

    public void setPostage(String postage) {
        Postage = postage;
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

    public Double getPoint() {
        return Point;
    }

    public void setPoint(Double Point) {
        this.Point = Point;
    }

    public ArrayList<String> getImgList() {
        return ImgList;
    }

    public void setImgList(ArrayList<String> ImgList) {
        this.ImgList = ImgList;
    }

    /**
     * The empty constructor leaves every field null.
     */
    public IntegralNewBean(){}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This layout differs from IntegralHotBean's, so a parcel written by one type cannot be read
     * by the other type's CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ComID);
        dest.writeString(this.mallType);
        dest.writeString(this.Postage);
        dest.writeString(this.ComCode);
        dest.writeString(this.ComTitle);
        dest.writeString(this.ComName);
        dest.writeString(this.Descript);
        // writeValue tags each value with its type, so a null Double comes back as null.
        dest.writeValue(this.MartPrice);
        dest.writeValue(this.Point);
        // A null ImgList is written as length -1, and createStringArrayList reads that back as
        // null, not as an empty list.
        dest.writeStringList(this.ImgList);
        dest.writeString(this.ImagUrl);
    }

    /**
     * Must read in the exact order of writeToParcel: ComID, mallType and Postage, then the
     * remaining four strings, the two Doubles, the list and ImagUrl.
     */
    protected IntegralNewBean(Parcel in) {
        this.ComID = in.readString();
        this.mallType = in.readString();
        this.Postage=in.readString();
        this.ComCode = in.readString();
        this.ComTitle = in.readString();
        this.ComName = in.readString();
        this.Descript = in.readString();
        this.MartPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.Point = (Double) in.readValue(Double.class.getClassLoader());
        this.ImgList = in.createStringArrayList();
        this.ImagUrl = in.readString();
    }

    /**
     * Android finds this public static final CREATOR by name when unparcelling; newArray only
     * allocates a typed array of the requested size.
     */
    public static final Creator<IntegralNewBean> CREATOR = new Creator<IntegralNewBean>() {
        @Override
        public IntegralNewBean createFromParcel(Parcel source) {
            return new IntegralNewBean(source);
        }

        @Override
        public IntegralNewBean[] newArray(int size) {
            return new IntegralNewBean[size];
        }
    };
}
