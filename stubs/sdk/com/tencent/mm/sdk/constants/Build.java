/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served): the API level from which the
 * WeChat app supports payment, as the pay screens compare it. The WeChat app is not present here.
 */
package com.tencent.mm.sdk.constants;

public final class Build {

    /** The level RechargeActivity also compares with (570425345). */
    public static final int PAY_SUPPORTED_SDK_INT = 570425345;

    private Build() {
    }
}
