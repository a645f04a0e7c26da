package com.calnevan.kangbei.model;

/**
 * Order list state; no member of it is read.
 */
public class OrderBean {
}
