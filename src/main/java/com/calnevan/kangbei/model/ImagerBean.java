/*
 * Carries a shop code with a page index and a page size for a paged request. All three are
 * strings, so page 1 is passed as "1", and none of them is validated here.
 */
package com.calnevan.kangbei.model;

public class ImagerBean {


    /**
     * ShopCode : 57cb9735920651978db6a4ceb41348ce
     * PageIndex : 1
     * PageSize : 2
     */

    private String ShopCode;
    private String PageIndex;
    private String PageSize;

    public String getShopCode() {
        return ShopCode;
    }

    public void setShopCode(String ShopCode) {
        this.ShopCode = ShopCode;
    }

    public String getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(String PageIndex) {
        this.PageIndex = PageIndex;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String PageSize) {
        this.PageSize = PageSize;
    }
}
