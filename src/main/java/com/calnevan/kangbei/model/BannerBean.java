/*
 * Holds a status string and a list of banner entries; each entry carries only an image URL.
 */
package com.calnevan.kangbei.model;

import java.util.List;

/**
 * Home page banners.
 */
public class BannerBean {

    /**
     * Kept as text; callers compare it as a string.
     */
    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String ImageUrl;

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }
    }
}
