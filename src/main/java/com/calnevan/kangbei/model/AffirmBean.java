/*
 * Carries one product for order confirmation (id, count, image, name, price text and a rebate
 * token) and is Parcelable so it can be passed between Android components. The only public
 * constructor takes all six values, with count first and goodsID last. writeToParcel writes the
 * count, the four strings and then goodsID, and the Parcel constructor reads them back in that
 * same order.
 */
package com.calnevan.kangbei.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AffirmBean implements Parcelable {
    public int getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(int goodsID) {
        this.goodsID = goodsID;
    }

    private  int goodsID ;
    private    int  Count  ;
    private  String  goodsImg;
    private  String  goodsNmae   ;
    private  String  goodsPeric   ;
    private  String  rebateToken    ;
    /**
     * Note the argument order: new AffirmBean(2, img, name, price, token, 15) gives Count 2 and
     * goodsID 15.
     */
    public AffirmBean(int count, String goodsImg, String goodsNmae, String goodsPeric, String rebateToken,int goodsID) {
        Count = count;
        this.goodsImg = goodsImg;
        this.goodsNmae = goodsNmae;
        this.goodsPeric = goodsPeric;
        this.rebateToken = rebateToken;
        this.goodsID=goodsID;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }
    public String getGoodsNmae() {
        return goodsNmae;
    }

    public void setGoodsNmae(String goodsNmae) {
        this.goodsNmae = goodsNmae;
    }
    public String getGoodsPeric() {
        return goodsPeric;
    }

    public void setGoodsPeric(String goodsPeric) {
        this.goodsPeric = goodsPeric;
    }
   public String getRebateToken() {
        return rebateToken;
    }

    public void setRebateToken(String rebateToken) {
        this.rebateToken = rebateToken;
    }


    /**
     * Static accessor that returns the same object as the public CREATOR field.
     */
    public static Creator<AffirmBean> getCREATOR() {
        return CREATOR;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * goodsID is written last even though it is declared first; the Parcel constructor also reads
     * it last, so both sides must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Count);
        dest.writeString(this.goodsImg);
        dest.writeString(this.goodsNmae);
        dest.writeString(this.goodsPeric);
        dest.writeString(this.rebateToken);
        dest.writeInt(this.goodsID);
    }


    /**
     * Protected, so code outside the package and its subclasses builds instances from a Parcel
     * through CREATOR.
     */
    protected AffirmBean(Parcel in) {
        this.Count = in.readInt();
        this.goodsImg = in.readString();
        this.goodsNmae = in.readString();
        this.goodsPeric = in.readString();
        this.rebateToken = in.readString();
        this.goodsID=in.readInt();
    }

    /**
     * Platform lookup point for unparceling; createFromParcel delegates to the Parcel constructor
     * above.
     */
    public static final Parcelable.Creator<AffirmBean> CREATOR = new Parcelable.Creator<AffirmBean>() {
        @Override
        public AffirmBean createFromParcel(Parcel source) {
            return new AffirmBean(source);
        }

        @Override
        public AffirmBean[] newArray(int size) {
            return new AffirmBean[size];
        }
    };
}
