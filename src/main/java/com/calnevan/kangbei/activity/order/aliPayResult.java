/*
 * Holds the resultStatus and result values from an Alipay pay result map. A missing key leaves its
 * field null.
 */
package com.calnevan.kangbei.activity.order;

import java.util.Map;

/**
 * 支付宝支付结果：PayTask.payV2 返回的 Map，resultStatus 为 "9000" 表示支付成功，
 * result 为需要验证的同步返回信息。
 */
public class aliPayResult {
    private String resultStatus;
    private String result;

    public aliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
