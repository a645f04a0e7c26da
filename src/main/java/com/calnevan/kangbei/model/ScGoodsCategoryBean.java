/*
 * Holds one goods entry as eleven strings plus an image list and implements Parcelable so Android
 * can pass it between components. writeToParcel writes the fields in a fixed sequence, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same sequence. The two
 * sequences must stay aligned whenever a field is added, removed or moved. Getters and setters
 * give direct access, and toString prints every field for logging.
 */
package com.calnevan.kangbei.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ScGoodsCategoryBean implements Parcelable {

    private String ComID;
    private String ComCodeComID;
    private String ComTitle;
    private String ComName;
    private String ClassCode;
    private String Descript;
    /**
     * Prices, points and totals are strings, so they pass through unparsed and any numeric format
     * is left to the caller.
     */
    private String MartPrice;
    private String DefaultPrice;
    private String Points;
    private String SoldTotal;
    private String ChangeID;
    /**
     * setImgList stores the reference it receives and getImgList returns it, so changes made
     * through that list also show up in this object.
     */
    private List<String> ImgList;

    @Override
    public String toString() {
        // The printed label is GoodsCategoryBean rather than the class name, so searches of log
        // output must use that label.
        return "GoodsCategoryBean{" +
                "ComID='" + ComID + '\'' +
                ", ComCodeComID='" + ComCodeComID + '\'' +
                ", ComTitle='" + ComTitle + '\'' +
                ", ComName='" + ComName + '\'' +
                ", ClassCode='" + ClassCode + '\'' +
                ", Descript='" + Descript + '\'' +
                ", MartPrice='" + MartPrice + '\'' +
                ", DefaultPrice='" + DefaultPrice + '\'' +
                ", Points='" + Points + '\'' +
                ", SoldTotal='" + SoldTotal + '\'' +
                ", ChangeID='" + ChangeID + '\'' +
                ", ImgList=" + ImgList +
                '}';
    }

    public String getComID() {
        return ComID;
    }

    public String getComCodeComID() {
        return ComCodeComID;
    }

    public String getComTitle() {
        return ComTitle;
    }

    public String getComName() {
        return ComName;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public String getDescript() {
        return Descript;
    }

    public String getMartPrice() {
        return MartPrice;
    }

    public String getDefaultPrice() {
        return DefaultPrice;
    }

    public String getPoints() {
        return Points;
    }

    public String getSoldTotal() {
        return SoldTotal;
    }

    public String getChangeID() {
        return ChangeID;
    }

    public List<String> getImgList() {
        return ImgList;
    }

    public void setComID(String ComID) {
        this.ComID = ComID;
    }

    public void setComCodeComID(String ComCodeComID) {
        this.ComCodeComID = ComCodeComID;
    }

    public void setComTitle(String ComTitle) {
        this.ComTitle = ComTitle;
    }

    public void setComName(String ComName) {
        this.ComName = ComName;
    }

    public void setClassCode(String ClassCode) {
        this.ClassCode = ClassCode;
    }

    public void setDescript(String Descript) {
        this.Descript = Descript;
    }

    public void setMartPrice(String MartPrice) {
        this.MartPrice = MartPrice;
    }

    public void setDefaultPrice(String DefaultPrice) {
        this.DefaultPrice = DefaultPrice;
    }

    public void setPoints(String Points) {
        this.Points = Points;
    }

    public void setSoldTotal(String SoldTotal) {
        this.SoldTotal = SoldTotal;
    }

    public void setChangeID(String ChangeID) {
        this.ChangeID = ChangeID;
    }

    public void setImgList(List<String> ImgList) {
        this.ImgList = ImgList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and a string list are written, with no file descriptors
        // that would need a flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters here: each readString in the Parcel constructor takes the next value
        // written. If ComTitle were written before ComCodeComID, the reader would put the title
        // into ComCodeComID and the ComCodeComID value into ComTitle.
        dest.writeString(this.ComID);
        dest.writeString(this.ComCodeComID);
        dest.writeString(this.ComTitle);
        dest.writeString(this.ComName);
        dest.writeString(this.ClassCode);
        dest.writeString(this.Descript);
        dest.writeString(this.MartPrice);
        dest.writeString(this.DefaultPrice);
        dest.writeString(this.Points);
        dest.writeString(this.SoldTotal);
        dest.writeString(this.ChangeID);
        // Written last, to match the last read. A null list is recorded as absent, so
        // createStringArrayList on the read side returns null rather than an empty list.
        dest.writeStringList(this.ImgList);
    }

    /**
     * Leaves every field null, so the object can then be filled through the setters.
     */
    public ScGoodsCategoryBean() {
    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel, reading each field in the order
     * it was written.
     */
    protected ScGoodsCategoryBean(Parcel in) {
        this.ComID = in.readString();
        this.ComCodeComID = in.readString();
        this.ComTitle = in.readString();
        this.ComName = in.readString();
        this.ClassCode = in.readString();
        this.Descript = in.readString();
        this.MartPrice = in.readString();
        this.DefaultPrice = in.readString();
        this.Points = in.readString();
        this.SoldTotal = in.readString();
        this.ChangeID = in.readString();
        // Builds a new list from the parcel, so the restored object never shares its list with the
        // object that was written.
        this.ImgList = in.createStringArrayList();
    }

    /**
     * Android looks up this static field by name when unparceling. createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<ScGoodsCategoryBean> CREATOR = new Parcelable.Creator<ScGoodsCategoryBean>() {
        @Override
        public ScGoodsCategoryBean createFromParcel(Parcel source) {
            return new ScGoodsCategoryBean(source);
        }

        @Override
        public ScGoodsCategoryBean[] newArray(int size) {
            return new ScGoodsCategoryBean[size];
        }
    };
}
