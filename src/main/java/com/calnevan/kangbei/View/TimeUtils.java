/*
 * Runs a 60-second countdown on a button. RunTimer disables the button and rewrites its label each
 * second with the seconds left. StopTimer runs when the countdown finishes or when the caller
 * calls it; it cancels the timer and restores the original label and enabled state.
 */
package com.calnevan.kangbei.View;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的 60 秒倒计时：计时中按钮不可点并显示剩余秒数，结束或 StopTimer 后恢复原文字并可再点。
 */
public class TimeUtils {

    private final Button mButton;
    private final String mText;
    private CountDownTimer mTimer;

    public TimeUtils(Button button, String text) {
        mButton = button;
        mText = text;
    }

    public void RunTimer() {
        mButton.setEnabled(false);
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounding up makes the first tick read 60 rather than 59; for example, 59998 ms
                // left gives (59998 + 999) / 1000 = 60.
                mButton.setText((millisUntilFinished + 999) / 1000 + "秒后重新发送");
            }

            @Override
            public void onFinish() {
                StopTimer();
            }
        }.start();
    }

    public void StopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mButton.setEnabled(true);
        mButton.setText(mText);
    }
}
