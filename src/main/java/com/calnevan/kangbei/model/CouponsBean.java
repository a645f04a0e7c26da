/*
 * Holds four coupon strings and a nullable Boolean flag, with accessors for the flag and three of
 * the strings and a toString that lists all five fields.
 */
package com.calnevan.kangbei.model;

public class CouponsBean {
    private String couponsNumber;
    private String couponsTotal;
    private String couponsBalabce;
    private String couponsDate;


    /**
     * Boxed Boolean, so it can be null as well as true or false; unboxing a null into a boolean
     * throws NullPointerException.
     */
    private Boolean isUseable;

    /**
     * Accessor names drop the field's is prefix, so the JavaBeans property is named useable.
     */
    public Boolean getUseable() {
        return isUseable;
    }

    public void setUseable(Boolean useable) {
        isUseable = useable;
    }

    public String getCouponsTotal() {
        return couponsTotal;
    }

    public void setCouponsTotal(String couponsTotal) {
        this.couponsTotal = couponsTotal;
    }

    public String getCouponsBalabce() {
        return couponsBalabce;
    }

    public void setCouponsBalabce(String couponsBalabce) {
        this.couponsBalabce = couponsBalabce;
    }

    public String getCouponsDate() {
        return couponsDate;
    }

    public void setCouponsDate(String couponsDate) {
        this.couponsDate = couponsDate;
    }

    @Override
    public String toString() {
        // Prints every field, including couponsNumber, and shows isUseable as null when it was
        // never set.
        return "CouponsBean{" +
                "couponsNumber='" + couponsNumber + '\'' +
                ", couponsTotal='" + couponsTotal + '\'' +
                ", couponsBalabce='" + couponsBalabce + '\'' +
                ", couponsDate='" + couponsDate + '\'' +
                ", isUseable=" + isUseable +
                '}';
    }
}
