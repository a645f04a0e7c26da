package com.calnevan.kangbei.model;

/**
 * Header of a seller's order; no member of it is read.
 */
public class OrderListHeader {
}
