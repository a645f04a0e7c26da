/*
 * Holds one goods entry in a richer form than ShopCarBean: a string count, a double unit price and
 * discount price, two option values, two independent selection flags and an int status. The status
 * is meant to be compared against STATUS_VALID and STATUS_INVALID. Every field is set either
 * through the thirteen-argument constructor or through setters, and no field is derived from
 * another.
 */
package com.calnevan.kangbei.model;

public class ShopCarBeanTest {

    private String ID;//商品ID
    private String SupplierCode;//供应商ID,
    private String ComID;
    /**
     * Count is a String while Price is a double, the reverse of ShopCarBean, so a total needs the
     * count parsed; for example, "2" times 9.9 gives 19.8.
     */
    private String Count;//商品数量
    private double Price;//商品单价
    private String Option1;//第1个规格
    private String Option2;//第2个规格
    /**
     * SelectRow and isChecked are separate booleans, and setting one never changes the other, so
     * code that toggles selection must agree on which one it reads.
     */
    private boolean SelectRow;//是否选中
    private String ProductName;//商品名称
    private String ImagesUrl;//商品图片

    /**
     * Because status defaults to 0, an object from the no-argument constructor reads as
     * STATUS_INVALID until setStatus(STATUS_VALID) is called.
     */
    public final static int STATUS_VALID = 1;//有效商品
    public final static int STATUS_INVALID = 0;//失效商品
    private boolean isChecked;//是否被选中
    /**
     * Not computed from Price; it stays 0.0 until the constructor or setDiscountPrice sets it.
     */
    private double discountPrice;//商品折扣后的价格
    private int status;//商品是否有效

    public ShopCarBeanTest() {
    }

    /**
     * Arguments follow the field order. With several adjacent String and boolean parameters,
     * swapped arguments compile without error and fill the wrong fields.
     */
    public ShopCarBeanTest(String ID, String supplierCode, String comID, String count, double price, String option1, String option2, boolean selectRow, String productName, String imagesUrl, boolean isChecked, double discountPrice, int status) {
        this.ID = ID;
        SupplierCode = supplierCode;
        ComID = comID;
        Count = count;
        Price = price;
        Option1 = option1;
        Option2 = option2;
        SelectRow = selectRow;
        ProductName = productName;
        ImagesUrl = imagesUrl;
        this.isChecked = isChecked;
        this.discountPrice = discountPrice;
        this.status = status;
    }

    /**
     * These static methods return the same constants as the public fields, so either form gives 0
     * for invalid and 1 for valid.
     */
    public static int getStatusInvalid() {
        return STATUS_INVALID;
    }

    public static int getStatusValid() {
        return STATUS_VALID;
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

    public String getComID() {
        return ComID;
    }

    public void setComID(String comID) {
        ComID = comID;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getOption1() {
        return Option1;
    }

    public void setOption1(String option1) {
        Option1 = option1;
    }

    public String getOption2() {
        return Option2;
    }

    public void setOption2(String option2) {
        Option2 = option2;
    }

    public boolean isSelectRow() {
        return SelectRow;
    }

    public void setSelectRow(boolean selectRow) {
        SelectRow = selectRow;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getImagesUrl() {
        return ImagesUrl;
    }

    public void setImagesUrl(String imagesUrl) {
        ImagesUrl = imagesUrl;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
