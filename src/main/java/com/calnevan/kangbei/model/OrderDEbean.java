package com.calnevan.kangbei.model;

/**
 * Order detail after payment; no member of it is read.
 */
public class OrderDEbean {

    public static class DataBean {
    }
}
