/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served): the same payment API level as
 * com.tencent.mm.sdk.constants.Build, under the name that KBOrderPayActivity uses.
 */
package com.tencent.mm.sdk.openapi;

public final class Build {

    public static final int PAY_SUPPORTED_SDK_INT = com.tencent.mm.sdk.constants.Build.PAY_SUPPORTED_SDK_INT;

    private Build() {
    }
}
