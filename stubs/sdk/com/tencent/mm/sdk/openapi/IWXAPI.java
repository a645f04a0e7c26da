/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served): the app's handle on the WeChat
 * app, which pays and shares.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** Hands a payment or share request to the WeChat app; false when it was not sent. */
    boolean sendReq(BaseReq req);

    int getWXAppSupportAPI();

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();
}
