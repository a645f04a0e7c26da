/*
 * One read-only Path string, null unless written reflectively.
 */
package com.calnevan.kangbei.model;

/**
 * A transit route.
 */
public class TransBean {

    private String Path;

    public String getPath() {
        return Path;
    }
}
