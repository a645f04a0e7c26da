/*
 * Shows the app's version name in the title bar. A tap on the version row asks the Bugly Beta
 * upgrade library to check for an update. attachBaseContext wraps the context with Calligraphy,
 * which applies the app's custom fonts to inflated views.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.tencent.bugly.beta.Beta;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VersionActivity extends Activity {
    private LinearLayout bt_main_back;
    private RelativeLayout rl_version;
    private TextView title;
    private TextView tv_font;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        tv_font = (TextView) findViewById(R.id.tv_font);
        rl_version = (RelativeLayout) findViewById(R.id.rl_version);
        title = (TextView) findViewById(R.id.tv_main_title);
        bt_main_back = (LinearLayout) findViewById(R.id.btn_main_back);
        bt_main_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String versionName = getVersionName(this);
        // If the package lookup fails, getVersionName returns an empty string and the title shows
        // the label alone.
        title.setText("版本：" + versionName);
        // Bold is faked on the paint, so the view keeps its current typeface.
        tv_font.getPaint().setFakeBoldText(true);

        initdata();
    }

    private void initdata() {
        rl_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs a user-triggered, non-silent upgrade check each time the row is tapped.
                Beta.checkUpgrade(true, false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap has to happen here, before the layout is inflated, for the font substitution to
        // reach this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    /**
     * Asks PackageManager about this app's own package with no extra flags and returns its
     * versionName. If NameNotFoundException is caught, it returns the initial empty string.
     */
    public String getVersionName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = null;
        String version = "";
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

}
