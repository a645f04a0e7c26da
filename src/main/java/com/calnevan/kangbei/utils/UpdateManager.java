package com.calnevan.kangbei.utils;

import android.content.Context;

import com.tencent.bugly.beta.Beta;

/**
 * The automatic update check: asks the upgrade service (Bugly Beta, as MainActivity does on start)
 * whether a newer version is out, without a note when there is none.
 */
public class UpdateManager {

    public UpdateManager(Context context) {
    }

    public void checkUpdate() {
        Beta.checkUpgrade(false, true);
    }
}
