/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served): the common type of the
 * requests that IWXAPI.sendReq takes (payment and share).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** Tells one request from another. */
    public String transaction;
}
