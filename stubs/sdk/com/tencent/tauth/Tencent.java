/*
 * Stand-in for the QQ SDK's Tencent (com.tencent.tauth, not served). QQ sign-in and sharing are a
 * host service that is not rebuilt: nothing is shared to QQ or Qzone.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** The listener (none is given by the callers) would hear the share's outcome. */
    public void shareToQQ(Activity activity, Bundle params, Object listener) {
    }

    public void shareToQzone(Activity activity, Bundle params, Object listener) {
    }
}
