/*
 * Holds one article entry: ArticleCode, Url, Title, Content, Fllow and ImagUrl. All six are
 * strings, each with a getter and a setter. None of them is checked or converted, so every getter
 * returns exactly what was set, or null.
 */
package com.calnevan.kangbei.model;

//健康咨询 解析数据
public class HeathBean {
    private String ArticleCode;
    private String Url;
    private String Title;
    private String Content;
    private String Fllow;
    private String ImagUrl;

    public String getArticleCode() {
        return ArticleCode;
    }

    public void setArticleCode(String articleCode) {
        ArticleCode = articleCode;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getFllow() {
        return Fllow;
    }

    public void setFllow(String fllow) {
        Fllow = fllow;
    }

    public String getImagUrl() {
        return ImagUrl;
    }

    public void setImagUrl(String imagUrl) {
        ImagUrl = imagUrl;
    }
}
