/*
 * One article record with eight string fields. Every field has a setter, but only the code, title,
 * URL and image URL have getters.
 */
package com.calnevan.kangbei.model;

/**
 * A health article of the ask page.
 */
public class NewsInfo1 {

    private String ArticleCode;
    private String Title;
    /**
     * Content has a setter but no getter in this class.
     */
    private String Content;
    private String Url;
    private String ImageUrl;
    /**
     * Follow, ArticleType and Visitor, like Content, are set but not returned by any getter here.
     */
    private String Follow;
    private String ArticleType;
    private String Visitor;

    public String getArticleCode() {
        return ArticleCode;
    }

    public void setArticleCode(String ArticleCode) {
        this.ArticleCode = ArticleCode;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public void setFollow(String Follow) {
        this.Follow = Follow;
    }

    public void setArticleType(String ArticleType) {
        this.ArticleType = ArticleType;
    }

    public void setVisitor(String Visitor) {
        this.Visitor = Visitor;
    }
}
