/*
 * Dialog built from dialog_pwd that waits for six digits in its PasswordInputView. A TextWatcher
 * fires on the sixth digit, closes the dialog and hands the digits to the listener. The back icon
 * closes the dialog without a callback.
 */
package com.calnevan.kangbei.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calnevan.kangbei.R;

/**
 * 输入六位支付密码的对话框（布局同提现的 dialog_pwd）：显示金额，输满六位即关闭并把密码交给
 * InputCompleteListener。
 */
public class SercurityDialog extends Dialog {

    private InputCompleteListener mListener;

    public SercurityDialog(Context context, String price) {
        super(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pwd);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Opens the keyboard together with the dialog, so digits can be typed at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        ((TextView) findViewById(R.id.textView4)).setText(price.length() == 0 ? "" : "¥" + price);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((PasswordInputView) findViewById(R.id.pet_pwd)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field cannot hold more than six characters, so this fires exactly when the
                // sixth digit is entered.
                if (s.length() == 6) {
                    // The dialog is dismissed first and the listener runs afterwards. If no
                    // listener is set by then, the entry is dropped.
                    dismiss();
                    if (mListener != null) {
                        mListener.inputComplete(s.toString());
                    }
                }
            }
        });
    }

    public void setOnInputCompleteListener(InputCompleteListener listener) {
        mListener = listener;
    }

    public interface InputCompleteListener {
        void inputComplete(String password);
    }
}
