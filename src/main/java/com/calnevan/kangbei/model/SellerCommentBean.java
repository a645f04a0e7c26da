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

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String Comment) {
        this.Comment = Comment;
    }
}
