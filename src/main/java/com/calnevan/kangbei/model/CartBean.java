/*
 * Holds two private strings, storeid and goodsid, with no accessors or constructor.
 */
package com.calnevan.kangbei.model;

public class CartBean {
    private String storeid;
    private String goodsid;
}
