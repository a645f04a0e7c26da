/*
 * Holds one entry made of a file path, a link and a remark, all strings, plus a toString that
 * prints each field in quotes.
 */
package com.calnevan.kangbei.model;

public class Benner {

    private String FilePath;
    private String Url;
    private String Remarks;

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    /**
     * A null field prints as FilePath='null', because string concatenation turns null into the
     * text null.
     */
    @Override
    public String toString() {
        return "Benner{" +
                "FilePath='" + FilePath + '\'' +
                ", Url='" + Url + '\'' +
                ", Remarks='" + Remarks + '\'' +
                '}';
    }
}
