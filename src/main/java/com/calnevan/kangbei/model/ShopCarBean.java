/*
 * Holds one goods entry with an ID, a supplier code, a name, an int count, a string price, an
 * image URL and a checked flag. The object is built either empty or all at once through the
 * seven-argument constructor.
 */
package com.calnevan.kangbei.model;

public class ShopCarBean {
    private String ID;//商品ID,
    private String SupplierCode;//供应商号码,
    private String ProductName;//商品名称
    /**
     * Count is an int but Price is a String, so a line total needs the price parsed first; for
     * example, Count 3 and Price "2.50" give 7.5.
     */
    private int Count;
    private String Price;
    private String ImagesUrl;//商品图片
    /**
     * A primitive boolean, so an object from the no-argument constructor starts unchecked (false).
     */
    private boolean isChecked;//是否被选中

    /**
     * Uses the usual boolean accessor pair, isChecked and setChecked, for a field that is itself
     * named isChecked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public ShopCarBean() {
    }

    public ShopCarBean(String ID, String supplierCode, String productName, int count, String price, String imagesUrl, boolean isChecked) {
        this.ID = ID;
        SupplierCode = supplierCode;
        ProductName = productName;
        Count = count;
        Price = price;
        ImagesUrl = imagesUrl;
        this.isChecked = isChecked;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSupplierCode() {
        return SupplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        SupplierCode = supplierCode;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getImagesUrl() {
        return ImagesUrl;
    }

    public void setImagesUrl(String imagesUrl) {
        ImagesUrl = imagesUrl;
    }
}
