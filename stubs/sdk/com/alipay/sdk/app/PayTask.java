/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served). Alipay is a billing service
 * that is not rebuilt: every payment answers unpaid, as the user having cancelled it (resultStatus
 * "6001"); only "9000" would mean paid. Only a test in this package may change the answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** The status that every payment answers with. */
    static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Pays the signed order; the answer holds resultStatus and result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        return result;
    }
}
