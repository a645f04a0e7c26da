/*
 * Splash screen that shows a fixed image, then after three seconds opens MainActivity and closes
 * itself. A branch to LoadingActivity exists, but isFirstStart always passes false. The pending
 * launch lives in mTimer, which onDestroy cancels, so leaving the screen early stops the later
 * jump.
 */
package com.calnevan.kangbei.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.utils.Logcat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/*
 *欢迎界面（启动页面）
 */

public class WelcomeActivity extends Activity {
    private SharedPreferences sharepreferences;
    private SharedPreferences.Editor editor;

    private static final String FORMAT2 = "yyyyMMdd HH:mm:ss";
    @InjectView(R.id.iv_img)
    ImageView mIvImg;

    private Timer mTimer;

    @Override
    @SuppressLint("CommitPrefEdits")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading1_activity);
        // Injection must follow setContentView so that iv_img can be found, and it must precede
        // initView, which uses mIvImg.
        ButterKnife.inject(this);

        initView();

        sharepreferences = getSharedPreferences("check", Activity.MODE_PRIVATE);
        editor = sharepreferences.edit();// 获取编辑器
        proInspect(this);
        isFirstStart(this);
    }

    private void initView() {
        Logcat.i("当前时间：" +date2Str(new Date()));
        // Removing ':' and ' ' turns yyyyMMdd HH:mm:ss into 14 digits, yyyyMMddHHmmss.
        // substring(4) then drops the year, leaving 10 digits, MMddHHmmss, which are used only in
        // the log line.
        String nowTime = date2Str(new Date()).replace(":", "").replace(" ", "");//拿到当前的时间
        Logcat.i("当前时间：" + nowTime.substring(4, nowTime.length()) + "/预设时间：0922200000");
        mIvImg.refreshDrawableState();
        mIvImg.setImageResource(R.drawable.new_kb_login);

    }

    private void proInspect(Context mContext) {}

    /**
     * 启动跳转，目前总是按非首次打开处理
     */
    public void isFirstStart(Context mContext) {
        proStartActivity(mContext, false);
    }

    /**
     * 延时3秒后根据是否首次打开跳转到对应页面<br>
     */
    private void proStartActivity(final Context mContext, final boolean isFirst) {

        Timer time = new Timer();
        mTimer = time;
        // run executes on the Timer's own background thread, not on the main thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (isFirst) {
                    startActivity(new Intent(mContext, LoadingActivity.class));
                } else {
                    startActivity(new Intent(mContext, MainActivity.class));
                }
                finish();
            }
        };
        if (isFirst) {
            time.schedule(task, 3000);
        } else {
            time.schedule(task, 3000);
        }
    }


    /**
     * Each call builds its own SimpleDateFormat, which is not thread-safe, so no formatter is
     * shared. A null date gives null.
     */
    public static String date2Str(Date date) {
        if (date == null)
            return null;
        else {
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT2);
            return sdf.format(date);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here drops the scheduled task, so no activity is started after this screen is
        // gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }
}
