package com.calnevan.kangbei.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.calnevan.kangbei.activity.mine.AddressWheel;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择对话框。数据是 AddressWheel 从 assets/pca.json 读出的省、市、区三级列表；
 * 确定后回调 "省 市 区"（空格分隔）。
 */
public class CityDialog {

    private static CityDialog instance;
    private AddressWheel mAddressWheel;

    public static CityDialog getInstance() {
        if (instance == null) {
            instance = new CityDialog();
        }
        return instance;
    }

    public void setNicknameDialog(Context context, final onInputNameEvent event, int width) {
        if (mAddressWheel == null) {
            // AddressWheel 的列表是静态的，只读一次
            mAddressWheel = new AddressWheel();
        }
        final NumberPicker province = new NumberPicker(context);
        final NumberPicker city = new NumberPicker(context);
        final NumberPicker district = new NumberPicker(context);
        LinearLayout layout = new LinearLayout(context);
        for (NumberPicker picker : new NumberPicker[]{province, city, district}) {
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            layout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        fill(province, AddressWheel.Province);
        fill(city, AddressWheel.mCitisDatasMap.get(value(province)));
        fill(district, AddressWheel.mDistrictDatasMap.get(value(city)));
        province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(city, AddressWheel.mCitisDatasMap.get(value(province)));
                fill(district, AddressWheel.mDistrictDatasMap.get(value(city)));
            }
        });
        city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(district, AddressWheel.mDistrictDatasMap.get(value(city)));
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("选择地区")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        event.onClick(value(province) + " " + value(city) + " " + value(district));
                    }
                })
                .show();
        dialog.getWindow().setLayout(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static void fill(NumberPicker picker, List<String> values) {
        if (values == null || values.isEmpty()) {
            values = new ArrayList<String>();
            values.add("");
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(values.toArray(new String[values.size()]));
        picker.setValue(0);
    }

    private static String value(NumberPicker picker) {
        return picker.getDisplayedValues()[picker.getValue()];
    }

    public interface onInputNameEvent {
        void onClick(String inputText);
    }
}
