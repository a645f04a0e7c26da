/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.calnevan.kangbei.model;

public class RProductInfo {
}
