/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served). The WeChat app is a payment
 * and sharing host that is not rebuilt: the handle made here reports WeChat as not installed and
 * sends no request, so no share is made and no payment is ever completed.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static final IWXAPI NO_WECHAT = new IWXAPI() {
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return false;
        }
    };

    public static IWXAPI createWXAPI(Context context, String appId) {
        return NO_WECHAT;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return NO_WECHAT;
    }
}
