/*
 * Holds one image address string behind a plain getter and setter.
 */
package com.calnevan.kangbei.model;

public class AskBannerResponse {

    private String ImageUrl;

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }
}
