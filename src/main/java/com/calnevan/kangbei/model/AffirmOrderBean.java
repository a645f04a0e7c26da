/*
 * Plain bean for a confirm-order item holding a product id, count, image, name, price text and
 * rebate token, with no Parcelable support. It has two constructors, one empty and one taking five
 * values. The getGoodsNmae/setGoodsNmae and getGoodsName/setGoodsName pairs both read and write
 * the same goodsName field.
 */
package com.calnevan.kangbei.model;

/***
 * 确认订单
 */
public   class AffirmOrderBean {
    private  int goodsID ;
    private  int  Count ;
    private  String  goodsImg;
    private  String  goodsName  ;
    private String  goodsPeric;
    private  String  rebateToken;

    public int getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(int goodsID) {
        this.goodsID = goodsID;
    }

    public AffirmOrderBean() {
    }

    /**
     * goodsID is not a parameter here; it stays 0 until setGoodsID is called.
     */
    public AffirmOrderBean(int count, String goodsImg, String goodsName, String goodsPeric, String rebateToken) {
        Count = count;
        this.goodsImg = goodsImg;
        this.goodsName = goodsName;
        this.goodsPeric = goodsPeric;
        this.rebateToken = rebateToken;
    }

    /**
     * goodsID is left out of this text, so two items with different ids can print alike.
     */
    @Override
    public String toString() {
        return "AffirmOrderBean{" +
                "Count=" + Count +
                ", goodsImg='" + goodsImg + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", goodsPeric='" + goodsPeric + '\'' +
                ", rebateToken='" + rebateToken + '\'' +
                '}';
    }

    public String getRebateToken() {
        return rebateToken;
    }

    public void setRebateToken(String rebateToken) {
        this.rebateToken = rebateToken;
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

    /**
     * Reads the same field as getGoodsName, so either getter returns the same value.
     */
    public String getGoodsNmae() {
        return goodsName;
    }

    /**
     * Writes the same field as setGoodsName; whichever setter runs last wins.
     */
    public void setGoodsNmae(String goodsNmae) {
        this.goodsName = goodsNmae;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPeric() {
        return goodsPeric;
    }

    public void setGoodsPeric(String goodsPeric) {
        this.goodsPeric = goodsPeric;
    }
}
