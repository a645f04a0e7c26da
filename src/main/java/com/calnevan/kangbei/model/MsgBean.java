/*
 * Title, content and time of one notice, each a String with a getter and setter.
 */
package com.calnevan.kangbei.model;

/**
 * A system notice.
 */
public class MsgBean {

    private String Title;
    private String Content;
    /**
     * Time is kept as text, not as a date type.
     */
    private String Time;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }
}
