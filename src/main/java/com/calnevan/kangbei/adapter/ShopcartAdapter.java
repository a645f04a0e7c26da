/*
 * Shows a shopping cart as an expandable list with one group row per store and one child row per
 * cart item, where each store's items are found in a map keyed by the store's id. Row views keep
 * their subviews in a holder stored in the view's tag. Click handlers are bound again on every
 * bind and pass group and item check changes to a CheckInterface, and count and delete taps to a
 * ModifyCountInterface; both must be set before the user can tap. A per-store edit flag decides
 * which of two child layouts shows after notifyDataSetChanged; the group button or setupEditingAll
 * changes it. Each child bind also starts a network request for the item's picture and applies the
 * result only if the row still shows the same item.
 */
package com.calnevan.kangbei.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.GoodsCategoryBean;
import com.calnevan.kangbei.model.Response;
import com.calnevan.kangbei.model.entity.GoodsInfo;
import com.calnevan.kangbei.model.entity.StoreInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：购物车ListviewAdapter
 */
public class ShopcartAdapter extends BaseExpandableListAdapter implements View.OnTouchListener {

    private static String rebateTokenPrice;  //返券价格
    private ModifyCountInterface modifyCountInterface;
    private List<StoreInfo> groups;//组元素数据列表
    /**
     * Every store id in groups must have a list here, because getChildrenCount and getChild look
     * it up with no fallback.
     */
    private Map<String, List<GoodsInfo>> children;//子元素数据列表
    private Context context;
    private CheckInterface checkInterface;
    private ImageView pohoto;
    private Handler mhandler;
    /**
     * Picture size sent as the picsize parameter of every image request made by initPhone.
     */
    private String size="800";
    public int flag = 0;
    private GroupEdtorListener mListener;

    public ShopcartAdapter(List<StoreInfo> groups, Map<String, List<GoodsInfo>> children, Context context) {
        this.groups = groups;
        this.children = children;
        this.context = context;
    }
    public GroupEdtorListener getmListener() {
        return mListener;
    }
    public void setmListener(GroupEdtorListener mListener) {
        this.mListener = mListener;
    }
    /**
     * 选择框接口
     */
    public interface CheckInterface {
        /**
         * 组选框状态改变触发的事件
         *
         * @param groupPosition 组元素位置
         * @param isChecked     组元素选中与否
         */
        void checkGroup(int groupPosition, boolean isChecked);

        /**
         * 子选框状态改变时触发的事件
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param isChecked     子元素选中与否
         */
        void checkChild(int groupPosition, int childPosition, boolean isChecked);
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    /**
     * 改变商品数量商品删除的接口
     */
    public interface ModifyCountInterface {

        /**
         * 增加商品数量
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param showCountView 用于展示商品数量的视图
         * @param isChecked     子元素选中与否
         */
        void doIncrease(int groupPosition, int childPosition, View showCountView, String goodCount,boolean isChecked);

        /**
         * 删减商品数量
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param showCountView 用于展示商品数量的视图
         * @param isChecked     子元素选中与否
         */
        void doDecrease(int groupPosition, int childPosition, View showCountView, String goodCount,boolean isChecked);

        /**
         * 删除商品
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         */
        void childDelete(int groupPosition, int childPosition);
    }

    public interface GroupEdtorListener {

        void groupEdit(int groupPosition);
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Children are found by the store's id, not by position, so group i's count is the size of
        // the list stored under that id.
        String ListID = groups.get(i).getId();
        return children.get(ListID).size();
    }

    @Override
    public Object getGroup(int i) {
        return groups.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        String ListID = groups.get(i).getId();
        return children.get(ListID).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    /**
     * Ids are plain positions (getGroupId and getChildId return their index), so they change
     * whenever the lists change.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 组元素布局
     */
    @Override
    public View getGroupView(final int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        // A recycled view already carries its GroupViewHolder in its tag, so only a new view is
        // inflated and searched for subviews.
        if (view == null) {
            view = View.inflate(context, R.layout.item_shopcart_group, null);
            holder = new GroupViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        //allocation data
        final StoreInfo group = (StoreInfo) getGroup(groupPosition);
        holder.tvSourceName.setText(group.getName());
        //check event in group checkbox
        holder.determineChekbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store's flag is written before checkGroup is called, so the listener sees
                // the new state.
                group.setChoosed(((CheckBox) view).isChecked());
                checkInterface.checkGroup(groupPosition, ((CheckBox) view).isChecked());
            }
        });
        // This is a click listener, not a checked-change listener, so restoring the saved state
        // with setChecked does not call checkGroup; only a user tap does.
        holder.determineChekbox.setChecked(group.isChoosed());

        // While the store is in edit mode the button reads 完成, otherwise 编辑.
        if (group.isEdtor()) {
            holder.tvStoreEdtor.setText("完成");
        } else {
            holder.tvStoreEdtor.setText("编辑");
        }
        // A new GroupViewClick is made on each bind so it holds this row's position and store,
        // since the button may be reused for another store.
        holder.tvStoreEdtor.setOnClickListener(new GroupViewClick(groupPosition, holder.tvStoreEdtor, group));
        return view;
    }

    /**
     * Holds a group row's checkbox, name and edit button, found once per inflated view.
     */
    static class GroupViewHolder {
        CheckBox determineChekbox;
        TextView tvSourceName;
        Button tvStoreEdtor;

        GroupViewHolder(View view) {
            determineChekbox = view.findViewById(R.id.determine_chekbox);
            tvSourceName = view.findViewById(R.id.tv_source_name);
            tvStoreEdtor = view.findViewById(R.id.tv_store_edtor);
        }
    }

    // 点击事件
    class GroupViewClick implements View.OnClickListener {

        private int groupPosition;
        private Button edtor;
        private StoreInfo group;

        public GroupViewClick(int groupPosition, Button edtor, StoreInfo group) {

            this.groupPosition = groupPosition;
            this.edtor = edtor;
            this.group = group;
        }

        /**
         * Flips the store's edit flag and redraws the whole list, so every child of that store
         * swaps between its edit and normal layouts in getChildView.
         */
        @Override
        public void onClick(View v) {
            // Only the edit button bound to this handler toggles the flag.
            if (v.getId() == edtor.getId()) {
                if (group.isEdtor()) {
                    group.setIsEdtor(false);
                } else {
                    group.setIsEdtor(true);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Puts every store into edit mode (true) or takes every store out of it (false) at once, then
     * redraws.
     */
    public void setupEditingAll(boolean IsEdtor) {
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).setIsEdtor(IsEdtor);
        }
        notifyDataSetChanged();
    }

    /**
     * 子元素布局
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {
        final ChildViewHolder cholder;
        if (null == view) {
            view = View.inflate(context, R.layout.child_layout, null);
            cholder = new ChildViewHolder(view);
            view.setTag(cholder);
        } else {
            cholder = (ChildViewHolder) view.getTag();
        }

        // Both layouts are set on every bind because a recycled row may still show the state of
        // the item it held before.
        if (groups.get(groupPosition).isEdtor()) {
            cholder.llEdtor.setVisibility(View.VISIBLE);
            cholder.rlNoEdtor.setVisibility(View.GONE);
        } else {
            cholder.llEdtor.setVisibility(View.GONE);
            cholder.rlNoEdtor.setVisibility(View.VISIBLE);
        }

        final GoodsInfo goodsInfo = (GoodsInfo) getChild(groupPosition, childPosition);
        // A null item leaves the recycled row showing whatever it was last bound to.
        if (goodsInfo != null) {
            cholder.tvIntro.setText(goodsInfo.getDesc());
            // Two decimals in the device locale, for example 12.5 becomes "12.50", or "12,50" in
            // locales that use a decimal comma.
            final String price = String.format(Locale.getDefault(),"%.2f",goodsInfo.getPrice());
            // The mall type picks the label and size of the second price line: "ev" gives 积分： and
            // "jm" gives 价格：, and both hide llTvPrice. Any other type, null included, shows
            // llTvPrice with 赠        券： in 12sp.
            if ("ev".equals(goodsInfo.getWwwType())){
                cholder.llTvPrice.setVisibility(View.INVISIBLE);
                cholder.tvDiscountPriceName.setText("积分：");
                cholder.tvDiscountPriceName.setTextSize(14);
            }else if("jm".equals(goodsInfo.getWwwType())){
                cholder.llTvPrice.setVisibility(View.INVISIBLE);
                cholder.tvDiscountPriceName.setText("价格：");
                cholder.tvDiscountPriceName.setTextSize(14);
            }else{
                cholder.llTvPrice.setVisibility(View.VISIBLE);
                cholder.tvDiscountPriceName.setText("赠        券：");
                cholder.tvDiscountPriceName.setTextSize(12);
            }
            cholder.tvPrice.setText("￥" + price);
            // The count field and the whole row both send touches to onTouch, which turns the
            // count field's focusability on or off.
            cholder.tvNum.setOnTouchListener(this);
            view.setOnTouchListener(this);
            cholder.tvNum.setText(goodsInfo.getCount() + "");
            goodsInfo.setCount(Integer.valueOf(cholder.tvNum.getText().toString()));

            if (goodsInfo.getImageUrl() == null) {

            }

            // The goods id must be a decimal integer string; parseInt throws on anything else,
            // null included.
            int i = Integer.parseInt(goodsInfo.getGoodsID());
            String shop = goodsInfo.getWwwType();
            // Key for this binding, for example id 42 with type "ev" gives "42|ev"; initPhone's
            // callback compares against it.
            cholder.imageKey = i + "|" + shop;
            // The image request is asynchronous and starts on every bind, including rebinds of the
            // same item.
            initPhone(i, size, view,goodsInfo.getWwwType());
            //颜色尺码
            cholder.tvColorsize.setText(goodsInfo.getColor() + goodsInfo.getSize());

            if (cholder.tvDiscountPrice.getText().toString().length() > 0) {
                cholder.tvDiscountPrice.setText("");
            }
            // For "ev" and "jm" this line repeats the formatted price; for every other type it
            // shows getRebateToken's value after ￥.
            if ("ev".equals(goodsInfo.getWwwType())){
                cholder.tvDiscountPrice.setText("￥" + price);
            }else if ("jm".equals(goodsInfo.getWwwType())){
                cholder.tvDiscountPrice.setText("￥" + price);
            }else {
                cholder.tvDiscountPrice.setText("￥" + goodsInfo.getRebateToken());
            }

            cholder.tvBuyNum.setText("x" + goodsInfo.getCount());
            // As with the group box, setChecked during binding does not fire the click listener
            // below.
            cholder.checkBox.setChecked(goodsInfo.isChoosed());
            //设置商品子项的点击事件
            cholder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item's flag is saved before checkChild is called, so the listener sees
                    // the new state.
                    goodsInfo.setChoosed(((CheckBox) view).isChecked());
                    cholder.checkBox.setChecked(((CheckBox) view).isChecked());
                    checkInterface.checkChild(groupPosition, childPosition, ((CheckBox) view).isChecked());
                }
            });

            // The adapter changes no count itself; it passes the count field, its current text and
            // the check state, so the listener can compute and show the new value.
            cholder.tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    modifyCountInterface.doIncrease(groupPosition, childPosition, cholder.tvNum, cholder.tvNum.getText().toString(),cholder.checkBox.isChecked());
                }
            });
            cholder.tvReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    modifyCountInterface.doDecrease(groupPosition, childPosition, cholder.tvNum, cholder.tvNum.getText().toString(),cholder.checkBox.isChecked());
                }
            });

            // Only positions are reported; the adapter removes nothing, so the listener must
            // change the data and refresh the list.
            cholder.tvGoodsDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    modifyCountInterface.childDelete(groupPosition, childPosition);
                }
            });
        }
        return view;
    }

    /**
     * Holds a child row's subviews, found once per inflated view.
     */
    static class ChildViewHolder {
        ViewStub stub;
        TextView tvAdd;
        CheckBox checkBox;
        ImageView ivAdapterListPic;
        TextView tvIntro, tvColorSize;
        TextView tvPrice;
        LinearLayout llTvPrice;
        TextView tvDiscountPrice,tvDiscountPriceName;        //返券
        LinearLayout llTvDiscountPrice;
        TextView tvBuyNum;
        LinearLayout rlNoEdtor;
        TextView tvReduce;
        EditText tvNum;
        LinearLayout llChangeNum;
        TextView tvColorsize;
        TextView tvGoodsDelete;
        LinearLayout llEdtor;
        /**
         * The item last bound to this row as goodsId|wwwType; getChildView writes it and
         * initPhone's callback reads it.
         */
        String imageKey;

        ChildViewHolder(View view){
            tvAdd = view.findViewById(R.id.tv_add);
            checkBox = view.findViewById(R.id.check_box);
            ivAdapterListPic = view.findViewById(R.id.iv_adapter_list_pic);
            tvIntro = view.findViewById(R.id.tv_intro);
            tvColorSize = view.findViewById(R.id.tv_color_size);
            tvPrice = view.findViewById(R.id.tv_price);
            llTvPrice = view.findViewById(R.id.ll_textView2);
            tvDiscountPrice = view.findViewById(R.id.tv_discount_price);
            tvDiscountPriceName = view.findViewById(R.id.textView);
            llTvDiscountPrice = view.findViewById(R.id.ll_textview);
            tvBuyNum = view.findViewById(R.id.tv_buy_num);
            rlNoEdtor = view.findViewById(R.id.rl_no_edtor);
            tvReduce = view.findViewById(R.id.tv_reduce);
            tvNum = view.findViewById(R.id.tv_num);
            llChangeNum = view.findViewById(R.id.ll_change_num);
            tvColorsize = view.findViewById(R.id.tv_color_size);
            tvGoodsDelete = view.findViewById(R.id.tv_goods_delete);
            llEdtor = view.findViewById(R.id.ll_edtor);
        }
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view instanceof EditText) {
            EditText ed = (EditText) view;
            ed.setFocusable(true);
            ed.setFocusableInTouchMode(true);
        } else {
            ChildViewHolder tholder = (ChildViewHolder) view.getTag();
            tholder.tvNum.setFocusable(false);
            tholder.tvNum.setFocusableInTouchMode(false);
        }
        return false;
    }

    /**
     * 得到商品图片
     */
    private void initPhone(final int id, String size, final View conterView, final String shop) {
        // Request parameters are the goods id, picture size and mall type.
        Map<String,String> map = new HashMap<>();
        map.put("comid", id+"");
        map.put("picsize", size);
        map.put("mallType", shop);
        HttpClient.get(NetWorkConstant.getsingleproduct, map, new HttpResponseHandler() {
            @Override
            protected void handleSuccessMessage(int statusCode, Headers headers, String responseString) {
                super.handleSuccessMessage(statusCode, headers, responseString);
                // Rows are recycled, so by the time the response arrives this view may show
                // another item; the result is dropped unless the row still holds the same id and
                // mall type.
                ChildViewHolder boundHolder = (ChildViewHolder) conterView.getTag();
                if (!(id + "|" + shop).equals(boundHolder.imageKey)) {
                    return;
                }
                // Every backslash is removed and the first and last characters are cut off before
                // the text is parsed as a JSON object; a body shorter than two characters makes
                // substring throw.
                String repeat = responseString.replace("\\", "");
                String substring = repeat.substring(1, repeat.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(substring);
                    String optString = jsonObject.optString("msg");
                    // When msg equals this text nothing is loaded and the picture keeps its
                    // current state.
                    if (optString.equals("该商品不存在!")){
                    }else {
                        Response response = JSON.parseObject(substring, Response.class);
                        // The data field is parsed again, as a JSON array of GoodsCategoryBean.
                        List<GoodsCategoryBean> list = JSON.parseArray(response.getData(), GoodsCategoryBean.class);
                        if (list != null) {
                            if (list.size() > 0) {
                                // Every entry loads into the same ImageView, so with several
                                // entries the last request is the one left showing; no_orderpic is
                                // used both while loading and on failure.
                                for (GoodsCategoryBean caBenbean : list) {
                                    pohoto = conterView.findViewById(R.id.iv_adapter_list_pic);
                                    Glide.with(context)
                                            .load(caBenbean.getImageUrl())
                                            .placeholder(R.drawable.no_orderpic)
                                            .error(R.drawable.no_orderpic)
                                            .into(pohoto);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error is printed and the picture is left unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Makes the field focusable, gives it focus and sets the activity window to keep the soft
     * keyboard visible.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
