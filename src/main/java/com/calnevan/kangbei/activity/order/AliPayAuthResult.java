/*
 * Reads the map from an Alipay auth call. resultStatus is copied as-is, and result_code and
 * auth_code are taken from the key=value pairs in result.
 */
package com.calnevan.kangbei.activity.order;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus 为 "9000" 且 result 中 result_code 为 "200" 表示授权成功。
 * result 形如 key=value&key=value；removeBrackets 为 true 时去掉值两端的引号。
 */
public class AliPayAuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AliPayAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // With no result string, resultCode and authCode stay null.
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            int i = pair.indexOf('=');
            // A piece with no '=' is skipped.
            if (i < 0) {
                continue;
            }
            // Splits at the first '=', so a value that itself holds '=' stays whole.
            String value = pair.substring(i + 1);
            // Strips only a matching pair of quotes. For example, result_code="200" gives 200,
            // while a lone " is left as it is.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            String key = pair.substring(0, i);
            // Other keys are ignored. If a key repeats, the last one wins.
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
