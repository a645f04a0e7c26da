/*
 * Static helper that shows an AlertDialog holding a single-line EditText. On confirm it passes the
 * trimmed text and that EditText to the callback; cancel only closes the dialog.
 */
package com.calnevan.kangbei.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * 修改昵称的输入框，确定后把输入的文字（和输入框，用来收起键盘）交给回调。
 */
public class NicknameDialog {

    public static void setNicknameDialog(Context context, final onInputNameEvent event, int width) {
        final EditText editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint("请输入昵称");
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("修改昵称")
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The trimmed text may be empty, and it is passed on as it is.
                        event.onClick(editText.getText().toString().trim(), editText);
                    }
                })
                .show();
        // Sets the width to 80 percent of the width passed in (1000 gives 800) and lets the height
        // fit the content.
        dialog.getWindow().setLayout(width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface onInputNameEvent {
        void onClick(String text, EditText editText);
    }
}
