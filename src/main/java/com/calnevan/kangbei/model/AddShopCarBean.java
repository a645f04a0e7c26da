/*
 * Describes one shopping-cart line and makes it Parcelable so it can travel in an Intent or
 * Bundle. Every field is a String, including price and quantity, so no numeric check or conversion
 * happens in this class. writeToParcel and the Parcel constructor share one field order, and
 * CREATOR is the hook the platform uses to rebuild instances.
 */
package com.calnevan.kangbei.model;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 购物车
 */
public class AddShopCarBean implements Parcelable{
    private  String ComID;
    private  String ComTitle;
    /**
     * Price and quantity are strings; for example a price of "12.50" is stored and parceled
     * exactly as given.
     */
    private  String Price;
    private  String quantity;
    private  String ComPicUrl;
    private   String optionIDCombin;  //属性
    private  String MemberCode;

    /**
     * Lists all seven fields, printing a null one as the text null.
     */
    @Override
    public String toString() {
        return "AddShopCarBean{" +
                "ComID='" + ComID + '\'' +
                ", ComTitle='" + ComTitle + '\'' +
                ", Price='" + Price + '\'' +
                ", quantity='" + quantity + '\'' +
                ", ComPicUrl='" + ComPicUrl + '\'' +
                ", optionIDCombin='" + optionIDCombin + '\'' +
                ", MemberCode='" + MemberCode + '\'' +
                '}';
    }

    public void setComID(String comID) {
        ComID = comID;
    }

    public void setComTitle(String comTitle) {
        ComTitle = comTitle;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setComPicUrl(String comPicUrl) {
        ComPicUrl = comPicUrl;
    }

    public void setOptionIDCombin(String optionIDCombin) {
        this.optionIDCombin = optionIDCombin;
    }

    public void setMemberCode(String memberCode) {
        MemberCode = memberCode;
    }

    public String getComID() {
        return ComID;
    }

    public String getComTitle() {
        return ComTitle;
    }

    public String getPrice() {
        return Price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getComPicUrl() {
        return ComPicUrl;
    }

    public String getOptionIDCombin() {
        return optionIDCombin;
    }

    public String getMemberCode() {
        return MemberCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The seven strings are written in declaration order; the Parcel constructor must read them
     * back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ComID);
        dest.writeString(this.ComTitle);
        dest.writeString(this.Price);
        dest.writeString(this.quantity);
        dest.writeString(this.ComPicUrl);
        dest.writeString(this.optionIDCombin);
        dest.writeString(this.MemberCode);
    }
    /**
     * No-argument constructor for callers that fill the bean through its setters.
     */
    public AddShopCarBean(){

    }
    /**
     * Mirrors writeToParcel field by field; a null string that was written is read back as null.
     */
    protected AddShopCarBean(Parcel in) {
        this.ComID = in.readString();
        this.ComTitle = in.readString();
        this.Price = in.readString();
        this.quantity = in.readString();
        this.ComPicUrl = in.readString();
        this.optionIDCombin = in.readString();
        this.MemberCode = in.readString();
    }

    /**
     * Platform entry point for unparceling; createFromParcel delegates to the Parcel constructor,
     * and newArray gives an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<AddShopCarBean> CREATOR = new Parcelable.Creator<AddShopCarBean>() {
        @Override
        public AddShopCarBean createFromParcel(Parcel source) {
            return new AddShopCarBean(source);
        }

        @Override
        public AddShopCarBean[] newArray(int size) {
            return new AddShopCarBean[size];
        }
    };
}
