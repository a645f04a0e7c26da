/*
 * Lists the user's saved addresses, one row per AddressBean.DataBean, showing the name, a masked
 * phone number, the joined address, a default-address toggle and a delete control. Tapping the
 * toggle on a row that is not yet default first saves the old "addressName", "addressPhone" and
 * "address3" preference values into the prev* fields. It then writes this row's values to those
 * keys and posts the change through setIsDefault, which calls AddressActivty.initData on success
 * and writes the saved values back on failure. Delete opens a confirmation dialog and posts the
 * row's ID; a successful reply also triggers initData.
 */
package com.calnevan.kangbei.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.mine.AddressActivty;
import com.calnevan.kangbei.common.AppContext;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.AddressBean;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

public class AddressAdapter extends BaseAdapter {
    private final static String TAG = AddressAdapter.class.getSimpleName();
    Context context;
    List<AddressBean.DataBean> listAddress;
    /**
     * One flag shared by every row rather than stored per row. A tap on any row's default control
     * reads it and flips it, and a failed post resets it to false.
     */
    boolean isDefault;
    AddressActivty activity;
    /**
     * These hold the preference values read just before a default change overwrites them, so the
     * failure handler can write them back. A second tap before the first reply replaces them.
     */
    private String prevAddressName, prevAddressPhone, prevAddress3;

    /**
     * The list is held by reference, so rows reflect later changes to it once notifyDataSetChanged
     * runs or the activity reloads.
     */
    public AddressAdapter(Context context, AddressActivty activity, List<AddressBean.DataBean> listAddress) {
        this.context = context;
        this.activity = activity;
        this.listAddress = listAddress;
    }

    @Override
    public int getCount() {
        // Both branches yield the list size, so an empty list gives zero rows.
        return listAddress.size() == 0 ? 0 : listAddress.size();
    }

    @Override
    public Object getItem(int i) {
        return listAddress.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder mHolder;
        // A row is inflated only when the ListView offers no recycled view. Otherwise the holder
        // kept in the view's tag is reused, so every widget must be set again below or it keeps
        // the values of the row it last showed.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.address_layout_item, viewGroup, false);
            mHolder = new ViewHolder();
            mHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            mHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            mHolder.tv_tell = (TextView) view.findViewById(R.id.tv_tell);
            mHolder.textView = (TextView) view.findViewById(R.id.textView);
            mHolder.ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
            mHolder.ll_default = (LinearLayout) view.findViewById(R.id.ll_default);
            mHolder.iv_default = (ImageView) view.findViewById(R.id.iv_default);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        final AddressBean.DataBean mAddress = (AddressBean.DataBean) getItem(i);

        // The phone mask keeps the first three characters, then " ****", then everything from
        // index 8 on. For "13812345678" that is "138" + " ****" + "678" = "138 ****678". getMobile
        // must be at least 8 characters long.
        mHolder.tv_name.setText(mAddress.getName());

        //分割手机号
        final String result = mAddress.getMobile().substring(0, 3) + " " + "****" + mAddress.getMobile().substring(8);
        mHolder.tv_tell.setText(result);

        // The displayed address joins province, city, area and street with no separator.
        mHolder.tv_address.setText(mAddress.getProvince()
                + mAddress.getCity() + mAddress.getArea()
                + mAddress.getAddress());

        //分割地址传值
        final int id = mAddress.getID();
        final String addressName = mAddress.getName();
        // The same four parts joined with commas, e.g. "A", "B", "C", "D" gives "A,B,C,D". This
        // form is stored under "address3" when the row becomes default.
        final String address3 = mAddress.getProvince() + ","
                + mAddress.getCity() + ","
                + mAddress.getArea() + ","
                + mAddress.getAddress();

        // Icon and label come from the row's server data, not from the shared isDefault flag, so a
        // redraw shows each row's real state.
        if (!mAddress.isIsDefault()) {
            mHolder.iv_default.setImageResource(R.drawable.selected);
            mHolder.textView.setText("设为默认地址");
        } else {
            mHolder.iv_default.setImageResource(R.drawable.check);
            mHolder.textView.setText("默认地址");
        }


        mHolder.ll_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the flag is already true, a tap only swaps the icon back and clears the
                // flag. No request is sent and the preferences stay unchanged.
                if (isDefault) {
                    //取消默认地址
                    mHolder.iv_default.setImageResource(R.drawable.selected);
                    isDefault = false;
                } else {
                    //设置默认地址
                    mHolder.iv_default.setImageResource(R.drawable.check);
                    isDefault = true;
                    // The four-argument constructor sets IsDefault, here always true. MemberCode
                    // and token are read from preferences through two different context objects.
                    DleAddress mDleAddress = new DleAddress(SharedPreferencesUtil
                            .getString(AppContext.mcontext, "MemberCode"), id, SharedPreferencesUtil
                            .getString(AppContext.application, "token"), isDefault);

                    prevAddressName = SharedPreferencesUtil.getString(AppContext.mcontext, "addressName");
                    prevAddressPhone = SharedPreferencesUtil.getString(AppContext.mcontext, "addressPhone");
                    prevAddress3 = SharedPreferencesUtil.getString(AppContext.mcontext, "address3");
                    //保存
                    SharedPreferencesUtil.putString(AppContext.mcontext, "addressName", addressName);
                    SharedPreferencesUtil.putString(AppContext.mcontext, "addressPhone", mAddress.getMobile());
                    SharedPreferencesUtil.putString(AppContext.mcontext, "address3", address3);


                    // The prefs are written before the request and put back if the post fails,
                    // when the rows are redrawn from their data. The list reloads on success.
                    setIsDefault(mDleAddress);
                }
            }
        });

        /**
         * 删除
         */
        mHolder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh confirmation dialog is built on each tap, using the clear_history_alert
                // layout with its detail line hidden.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.clear_history_alert);
                TextView title = (TextView) dialog.findViewById(R.id.textView5);
                title.setText("是否确认删除地址？");
                dialog.findViewById(R.id.tv_dialog_detail)
                        .setVisibility(View.GONE);

                // Copies the window's current attributes and changes only the size to wrap the
                // content, then puts them back.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);
                //设置背景透明
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                // The buttons belong to the content view set above, so they can be found once the
                // dialog is shown.
                Button cancel = (Button) dialog.findViewById(R.id.cancel_action);
                Button confirm = (Button) dialog.findViewById(R.id.confirm_action);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The three-argument constructor leaves IsDefault null, and Gson leaves
                        // null fields out of its JSON by default, so the delete body has only
                        // MemberCode, ID and Token.
                        DleAddress mDleAddress = new DleAddress(SharedPreferencesUtil
                                .getString(AppContext.mcontext, "MemberCode"), id, SharedPreferencesUtil
                                .getString(AppContext.application, "token"));
                        Gson gson = new Gson();
                        String jsonString = gson.toJson(mDleAddress);

                        HttpClient.postJson(NetWorkConstant.delAddress, jsonString, new HttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, String response) {
                                // The list reloads before the reply is read; the reply is only
                                // printed.
                                activity.initData();
                                response = response.replace("\\", "");
                                String result = response.substring(1, response.length() - 1);
                                System.out.println("result----------" + result);
                            }
                        });
                    }
                });
            }
        });

        return view;
    }

    /**
     * 设为默认地址
     */
    private void setIsDefault(final DleAddress dleAddress) {
        // Serialises the request with Gson; the field names of DleAddress become the JSON keys.
        Gson gson = new Gson();
        String jsonString = gson.toJson(dleAddress);

        HttpClient.postJson(NetWorkConstant.isDefaul, jsonString, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                response = response.replace("\\", "");
                // Removes every backslash, then drops the first and last character, which unwraps
                // a JSON text sent as a quoted string: "{\"a\":1}" in quotes becomes {"a":1}. A
                // body shorter than two characters makes substring throw.
                String result = response.substring(1, response.length() - 1);
                System.out.println("a----------" + result);
                activity.initData();
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                // After the preferences are restored, notifyDataSetChanged redraws the rows from
                // their data, which sets each icon back.
                isDefault = false;
                SharedPreferencesUtil.putString(AppContext.mcontext, "addressName", prevAddressName);
                SharedPreferencesUtil.putString(AppContext.mcontext, "addressPhone", prevAddressPhone);
                SharedPreferencesUtil.putString(AppContext.mcontext, "address3", prevAddress3);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The capitalised field names are the JSON keys of the request body: MemberCode, ID, Token and
     * IsDefault.
     */
    class DleAddress {
        public String MemberCode;
        public int ID;
        public String Token;
        /**
         * Boxed Boolean so it can stay null and be left out of the delete request.
         */
        public Boolean IsDefault;

        public DleAddress(String memberCode, int ID, String token) {
            MemberCode = memberCode;
            this.ID = ID;
            Token = token;
        }

        public DleAddress(String memberCode, int ID, String token, Boolean isDefault) {
            MemberCode = memberCode;
            this.ID = ID;
            Token = token;
            IsDefault = isDefault;
        }
    }

    /**
     * Caches the row's views so findViewById runs only when a row is inflated.
     */
    private class ViewHolder {
        TextView tv_name;
        TextView tv_tell;
        TextView tv_address;

        TextView textView;
        LinearLayout ll_delete;
        LinearLayout ll_default;
        ImageView iv_default;
    }
}
