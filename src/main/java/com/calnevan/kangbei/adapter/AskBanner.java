/*
 * Holds the single type value that Gson writes into the banner request body.
 */
package com.calnevan.kangbei.adapter;

/**
 * 请求横幅图片（MemberCenterSvr.svc/reqBannerPic）的请求体，Gson 写成 {"type":"商城"} 这样。
 */
public class AskBanner {

    private String type;

    public AskBanner(String type) {
        this.type = type;
    }
}
