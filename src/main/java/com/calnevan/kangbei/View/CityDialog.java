/*
 * Builds a three-column province, city and district picker inside an AlertDialog. Column codes
 * come from AddressWheel's static lists and maps, and a shared names map, filled once from the
 * same asset, turns each code into its label. The codes list holds the code list currently loaded
 * in each column, at index 0, 1 and 2. Changing a column reloads every column to its right from
 * the newly selected code, and the confirm button joins the three displayed labels.
 */
package com.calnevan.kangbei.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.activity.mine.AddressWheel;
import com.calnevan.kangbei.model.pca;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * 省市区选择对话框。AddressWheel 从 assets/pca.json 读出省、市、区三级编码，对话框显示它们的名称；
 * 确定后回调 "省 市 区"（名称，空格分隔）。
 */
public class CityDialog {

    /**
     * Shared by all callers, so names and mAddressWheel load once and are reused by every later
     * dialog.
     */
    private static CityDialog instance;
    private AddressWheel mAddressWheel;
    /**
     * Maps province, city and area codes to names. A code missing from this map is shown as the
     * raw code.
     */
    private final Map<String, String> names = new HashMap<String, String>();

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
            readNames(context);
        }
        final NumberPicker province = new NumberPicker(context);
        final NumberPicker city = new NumberPicker(context);
        final NumberPicker district = new NumberPicker(context);
        LinearLayout layout = new LinearLayout(context);
        for (NumberPicker picker : new NumberPicker[]{province, city, district}) {
            // Blocks focus on the pickers' inner text fields, so the wheels scroll but their
            // values cannot be typed in.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Zero width with weight 1 gives the three columns equal shares of the row.
            layout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Fill order matters: each later column reads the code selected in the column before it,
        // which fill has just reset to index 0.
        final List<List<String>> codes = new ArrayList<List<String>>();
        codes.add(fill(province, AddressWheel.Province));
        codes.add(fill(city, AddressWheel.mCitisDatasMap.get(value(province, codes.get(0)))));
        codes.add(fill(district, AddressWheel.mDistrictDatasMap.get(value(city, codes.get(1)))));
        province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new province resets the city column to its first entry. The district column
                // must therefore be refilled after it, from codes.get(1) as just replaced.
                codes.set(1, fill(city, AddressWheel.mCitisDatasMap.get(value(province, codes.get(0)))));
                codes.set(2, fill(district, AddressWheel.mDistrictDatasMap.get(value(city, codes.get(1)))));
            }
        });
        city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                codes.set(2, fill(district, AddressWheel.mDistrictDatasMap.get(value(city, codes.get(1)))));
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("选择地区")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes labels, not codes. An empty district column shows "", which
                        // leaves a trailing space, and a code without a name is passed through as
                        // the code.
                        event.onClick(name(province) + " " + name(city) + " " + name(district));
                    }
                })
                .show();
        // Sets the width to 90 percent of the width passed in (1080 gives 972) and lets the height
        // fit the content.
        dialog.getWindow().setLayout(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** 编码对应的名称，来自同一份 pca.json */
    private void readNames(Context context) {
        try {
            InputStream in = context.getAssets().open("pca.json");
            // The \A delimiter makes the whole stream a single token, so next() returns the entire
            // file.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            for (pca p : JSON.parseArray(json, pca.class)) {
                names.put(p.getProvinceCode(), p.getProvinceName());
                for (pca.ListBean c : p.getList()) {
                    names.put(c.getCityCode(), c.getCityName());
                    for (pca.ListBean.MListBean a : c.getMList()) {
                        names.put(a.getAreaCode(), a.getAreaName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 显示编码的名称，返回这一列的编码 */
    private List<String> fill(NumberPicker picker, List<String> values) {
        // A null or empty list becomes a single blank entry. The column still has the valid range
        // 0..0, and value() returns "".
        if (values == null || values.isEmpty()) {
            values = new ArrayList<String>();
            values.add("");
        }
        String[] shown = new String[values.size()];
        for (int i = 0; i < shown.length; i++) {
            // Falls back to the code itself when no name was loaded for it.
            shown[i] = names.containsKey(values.get(i)) ? names.get(values.get(i)) : values.get(i);
        }
        // Displayed values are cleared before the range changes, so a larger new max is never
        // looked up in the previous, shorter array. They are set again once max matches the new
        // length.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(shown);
        // Every refill selects the first entry.
        picker.setValue(0);
        return values;
    }

    private static String value(NumberPicker picker, List<String> codes) {
        return codes.get(picker.getValue());
    }

    private static String name(NumberPicker picker) {
        // Returns the label at the current index, as fill stored it from names.
        return picker.getDisplayedValues()[picker.getValue()];
    }

    public interface onInputNameEvent {
        void onClick(String inputText);
    }
}
