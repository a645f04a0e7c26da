/*
 * Holds one shared, reassignable text for network connection errors.
 */
package com.calnevan.kangbei.http;

public class Contans {
    public static String intentnetfalse = "网络连接出错,请检查你的网络";
}
