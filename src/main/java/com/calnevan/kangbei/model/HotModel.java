/*
 * Collects request values through setters only: member code, type code, order type, page index,
 * page size and a hot flag. The class defines no getters, so the values can leave only through
 * code that reads the fields directly.
 */
package com.calnevan.kangbei.model;

public class HotModel {
    private String MemberCode;
    private String ComTypeCode;
    private String orderType;
    private String pageIndex;
    private String pageSize;
    private Boolean isHot;

    public void setMemberCode(String memberCode) {
        MemberCode = memberCode;
    }

    public void setComTypeCode(String comTypeCode) {
        ComTypeCode = comTypeCode;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setIsHot(Boolean hot) {
        isHot = hot;
    }
}
