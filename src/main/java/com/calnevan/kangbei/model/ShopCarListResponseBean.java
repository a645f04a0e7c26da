/*
 * Holds one shopping-cart line as strings and carries it between Android components through a
 * Parcel. writeToParcel writes nine strings in a fixed order, and the protected Parcel constructor
 * reads them back in that same order. CREATOR calls that constructor so the framework can rebuild
 * single instances and arrays. Because the parcel stores values by position and not by name, a new
 * field must go into writeToParcel and the Parcel constructor at the same position.
 */
package com.calnevan.kangbei.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopCarListResponseBean implements Parcelable {
    private String ComID;
    private String ComPicUrl;

    /**
     * mallType has its own setter and getter and travels in the parcel as the last string, after
     * AddTime.
     */
    private String mallType;

    public void setMallType(String mallType) {
        this.mallType = mallType;
    }

    public String getMallType() {
        return mallType;
    }

    /**
     * Lists eight of the parcelled fields; mallType is not included.
     */
    @Override
    public String toString() {
        return
                "ShopCarListResponseBean{" +
                        "ComID='" + ComID + '\'' +
                        ", ComPicUrl='" + ComPicUrl + '\'' +
                        ", ComTitle='" + ComTitle + '\'' +

                        ", Price='" + Price + '\'' +
                        ", OptionIDCombin='" + OptionIDCombin + '\'' +
                        ", Quantity='" + Quantity + '\'' +
                        ", CartCode='" + CartCode + '\'' +
                        ", AddTime='" + AddTime + '\'' +
                        '}';
    }

    public void setComID(String ComID) {
        this.ComID = ComID;
    }

    public void setComPicUrl(String ComPicUrl) {
        this.ComPicUrl = ComPicUrl;
    }

    public void setComTitle(String ComTitle) {
        this.ComTitle = ComTitle;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public void setOptionIDCombin(String OptionIDCombin) {
        this.OptionIDCombin = OptionIDCombin;
    }

    public void setQuantity(String Quantity) {
        this.Quantity = Quantity;
    }

    public void setCartCode(String CartCode) {
        this.CartCode = CartCode;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getComID() {
        return ComID;
    }

    public String getComPicUrl() {
        return ComPicUrl;
    }

    public String getComTitle() {
        return ComTitle;
    }

    public String getPrice() {
        return Price;
    }

    public String getOptionIDCombin() {
        return OptionIDCombin;
    }

    public String getQuantity() {
        return Quantity;
    }

    public String getCartCode() {
        return CartCode;
    }

    public String getAddTime() {
        return AddTime;
    }

    /**
     * These fields come after the accessors, but declaration order has no effect on the parcel
     * layout; only the order of the writeString calls sets it.
     */
    private String ComTitle;

    private String Price;

    private String OptionIDCombin;

    private String Quantity;

    private String CartCode;

    private String AddTime;


    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * 写属性到包里
     *
     * @param dest  包
     * @param flags 标志值
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must stay in step with the matching readString in the Parcel constructor:
        // swapping two writes here without swapping the reads would load, say, the Price text into
        // ComTitle. Parcel.writeString accepts null and readString returns null for it, so unset
        // fields come back as null.
        dest.writeString(this.ComID);
        dest.writeString(this.ComPicUrl);
        dest.writeString(this.ComTitle);
        dest.writeString(this.Price);
        dest.writeString(this.OptionIDCombin);
        dest.writeString(this.Quantity);
        dest.writeString(this.CartCode);
        dest.writeString(this.AddTime);
        // mallType is written last, so the constructor reads it last.
        dest.writeString(this.mallType);

    }

    /**
     * Leaves every field null until the setters fill it.
     */
    public ShopCarListResponseBean() {
    }

    /**
     * 从包里取属性值
     *
     * @param dest 传过来的包
     */
    protected ShopCarListResponseBean(Parcel dest) {
        // Reads in the order writeToParcel wrote: ComID, ComPicUrl, ComTitle, Price,
        // OptionIDCombin, Quantity, CartCode, AddTime, mallType.
        this.ComID = dest.readString();
        this.ComPicUrl = dest.readString();
        this.ComTitle = dest.readString();
        this.Price = dest.readString();
        this.OptionIDCombin = dest.readString();
        this.Quantity = dest.readString();
        this.CartCode = dest.readString();
        this.AddTime = dest.readString();
        this.mallType = dest.readString();
    }

    /**
     * Android finds this field by its exact public static final name CREATOR when it unparcels the
     * class.
     */
    public static final Creator<ShopCarListResponseBean> CREATOR = new Creator<ShopCarListResponseBean>() {
        @Override
        public ShopCarListResponseBean createFromParcel(Parcel source) {
            return new ShopCarListResponseBean(source);
        }

        @Override
        public ShopCarListResponseBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework fills when it
            // reads a typed array.
            return new ShopCarListResponseBean[size];
        }
    };

}
