/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served): the web page that a share
 * message points at.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
