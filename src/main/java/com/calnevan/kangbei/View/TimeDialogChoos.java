/*
 * Builds an AlertDialog around a DatePicker seeded from a yyyy-MM-dd string. When the positive
 * button is pressed, it hands the picked date back to the callback as yyyy-MM-dd, with the month
 * and day zero-padded to two digits. The dialog's width is fixed after it is shown.
 */
package com.calnevan.kangbei.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * 选择日期（生日）的对话框，从 time（yyyy-MM-dd）开始，确定后回调所选日期 yyyy-MM-dd。
 */
public class TimeDialogChoos {

    public static void setTimeDialog(Context context, final onInputNameEvent event, int width, String time) {
        final DatePicker picker = new DatePicker(context);
        String[] date = time.split("-");
        // DatePicker months start at 0, so the parsed month is lowered by one here and raised by
        // one again when formatting. For example, 1990-05-07 initialises the picker with month 4.
        // The time string must have three numeric parts separated by dashes, or parsing throws.
        picker.init(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]), null);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("选择日期")
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        event.onClick(String.format(Locale.CHINA, "%d-%02d-%02d",
                                picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                    }
                })
                .show();
        // This runs on the dialog window after show(). Integer math keeps 90% of the given width,
        // so 1080 gives 972 pixels, and the height follows the content.
        dialog.getWindow().setLayout(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface onInputNameEvent {
        void onClick(String date);
    }
}
