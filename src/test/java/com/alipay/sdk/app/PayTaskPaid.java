package com.alipay.sdk.app;

/** For tests only: makes the Alipay stand-in answer paid ("9000"), or unpaid again. */
public final class PayTaskPaid {

    private PayTaskPaid() {
    }

    public static void set(boolean paid) {
        PayTask.resultStatus = paid ? "9000" : "6001";
    }
}
