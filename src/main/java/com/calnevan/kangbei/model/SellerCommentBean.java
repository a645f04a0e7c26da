/*
 * A read-only comment: with no setters or constructor, its fields stay null unless written
 * reflectively.
 */
package com.calnevan.kangbei.model;

/**
 * A comment on a seller.
 */
public class SellerCommentBean {

    private String Name;
    private String Data;
    private String Comment;

    public String getName() {
        return Name;
    }

    public String getData() {
        return Data;
    }

    public String getComment() {
        return Comment;
    }
}
