/*
 * Runs a product keyword search and shows the results as a paged, sortable list. The text box, the
 * keyboard search action and the history rows all lead into performSearch or a direct request;
 * these save the term to a history list kept as JSON in the default SharedPreferences, reset
 * paging, and post a query whose reply decides which fragment fills the single search_content
 * container: history, result list or failure view. The result-list fragment reports
 * bottom-of-list, sort-tab and row taps back through ListListener. The activity answers by adding
 * a page, restarting the query with a new sort order, or opening the detail page. current_list is
 * the one list that every page is appended to and that the list adapter displays.
 */
package com.calnevan.kangbei.activity.search;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.goods.KBGoodsDetail;
import com.calnevan.kangbei.base.HBaseActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.model.GoodsCategoryBean;
import com.calnevan.kangbei.model.IntegralHotBean;
import com.calnevan.kangbei.model.Response;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 搜索页
 */
public class SearchActivity extends HBaseActivity {

    private ImageView backIv;
    /**
     * sortKey is the tab key ("", "1" or "2") and sortValue its direction ("asc" or "desc").
     * selectedOption sets both, and requestHTTP turns the pair into the request's "type" code.
     */
    String sortKey = "", sortValue = "asc";
    /**
     * Holds every page received since the last resetData. The result adapter shows this same
     * instance, so it is only cleared and appended to, never reassigned.
     */
    public List<IntegralHotBean> current_list = new ArrayList<>();
    /**
     * Reused for every request, so a key stays in the map until a later call overwrites it.
     */
    private Map<String, String> itemMap = new HashMap<>();
    /**
     * One-based page number sent as PageNo. resetData sets it back to 1 and reachBottom increments
     * it before loading the next page.
     */
    private int page = 1;


    EditText search_txt;
    HistoryItem_View_Fragment historyItem_view;
    SharedPreferences sharedPreferences;
    private ArrayList<String> historyList;
    /**
     * SharedPreferences key under which the history list is saved as a JSON array.
     */
    private String histoKey = "historyList";
    LinearLayout searchContent, loading;
    FragmentManager fragmentManager;
    searched_item_list_Fragment searched_item_list;
    Loading_View_Fragment loading_view;
    fail_view failView;

    ProgressBar progressBar;
    TextView progress_loading_txt;
    /**
     * The page parsed from the last successful reply; requestSuccess appends it to current_list.
     */
    public List<IntegralHotBean> item_list;
    /**
     * Set true by a sort change; when true, requestSuccess scrolls the list back to its first row.
     */
    Boolean moveToTop = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_layout);
        initView();
    }

    /**
     * Wires all listeners, loads the saved history and shows the history view. If the launching
     * intent carries a non-empty "searchStr", it searches for it at once. getHistoryItem must run
     * before setView(historyItem_view) and before any storeItemToHistory call, because both use
     * historyList.
     */
    public void initView() {

        backIv = (ImageView) findViewById(R.id.search_back);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searched_item_list = new searched_item_list_Fragment();
        loading_view = new Loading_View_Fragment();

        fragmentManager = getFragmentManager();

        search_txt = (EditText) findViewById(R.id.search_txt);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        historyItem_view = new HistoryItem_View_Fragment();
        failView = new fail_view();


        // Tapping a saved term copies it into the box and searches for it. Saving it again leaves
        // the list unchanged because duplicates are skipped.
        historyItem_view.setListener(new HistoryItem_View_Fragment.Listener() {
            @Override
            public void selectedItem(String item) {
                search_txt.setText(item);
                storeItemToHistory(item);
                performSearch();
            }

            @Override
            public void clearHistory() {
                // The fragment has already cleared this same list instance (handed over by
                // setView). Passing null then deletes the saved key and shows the confirmation
                // toast.
                historyList.clear();
                storeItemToHistory(null);
            }
        });

        // Any tap on the box empties it and swaps the history list back in, replacing results or
        // the failure view.
        search_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (search_txt.getText().length() > 0) {
                    search_txt.getText().clear();
                }
                setView(historyItem_view);
            }
        });


        // Only the keyboard's search action starts a search and is reported as handled. Any other
        // action returns false, so the system handles it as usual.
        search_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    handle = true;
                }
                return handle;
            }
        });


        searched_item_list.setListListener(new ListListener() {
            @Override
            public void reachBottom() {
                // current_list is not cleared here, so the next page is appended below the rows
                // already shown.
                page++;
                showLoading();
                requestHTTP(search_txt.getText().toString());
            }

            @Override
            public void selectedOption(String option, String type) {
                sortKey = option;//项
                sortValue = type;//排序
                // A sort change restarts from page 1 with an empty list, so the newly ordered
                // results replace the old ones instead of following them.
                resetData();
                showLoading();
                requestHTTP(search_txt.getText().toString());
                moveToTop = true;
            }

            @Override
            public void selectedItem(IntegralHotBean item) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("ScGood", item);
                // Each mall type maps to its own StoreType for the detail page. A type not listed
                // leaves StoreType unset.
                if(item.getMallType().equals("OT")){
                    bundle.putString("StoreType","OT");
                }else if(item.getMallType().equals("ZG")){
                    bundle.putString("StoreType","ZG");
                }else if(item.getMallType().equals("JF")){
                    bundle.putString("StoreType","兑换");
                }else if(item.getMallType().equals("WS")){
                    bundle.putString("StoreType","");
                }else if(item.getMallType().equals("LY")){
                    bundle.putString("StoreType","抢购");
                }
                Intent intent = new Intent(SearchActivity.this, KBGoodsDetail.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Order matters: history is loaded before the history view is shown, so the fragment
        // receives the saved list rather than null.
        monitorKeyboard();
        getHistoryItem();
        setView(historyItem_view);


        // A missing or empty "searchStr" only opens the history view.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("searchStr"))) {
            search_txt.setText(getIntent().getStringExtra("searchStr"));
            resetData();
            storeItemToHistory(getIntent().getStringExtra("searchStr"));
            hideKeyboard();

            showLoading();
            requestHTTP(getIntent().getStringExtra("searchStr"));
        }

    }


    /**
     * Swaps the given fragment into search_content. The history fragment is first given a
     * reference to historyList, so its rows reflect, and its clear action empties, the activity's
     * own list.
     */
    public void setView(Fragment fragment) {

        if (fragment.equals(historyItem_view)) {
            historyItem_view.setHistoList(historyList);
        }
        fragmentManager.beginTransaction().replace(R.id.search_content, fragment).commit();
    }


    /**
     * Restores the history from preferences. A missing key reads as "", which gives a new empty
     * list. Otherwise Gson parses the stored JSON array into a raw ArrayList whose JSON string
     * elements come back as Strings.
     */
    public void getHistoryItem() {

        String str = sharedPreferences.getString(histoKey, "");
        if (str.equals("") || str.length() == 0) {
            historyList = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            historyList = gson.fromJson(str, ArrayList.class);
        }

    }


    /**
     * A null item means "clear": it removes the stored key and shows a toast but leaves
     * historyList to the caller. A non-null item is appended at the end unless already present,
     * and the whole list is then rewritten. For example, ["a"] plus "b" gives ["a","b"]; storing
     * "a" again leaves ["a","b"] but still rewrites it.
     */
    public void storeItemToHistory(String item) {

        if (item == null) {
            sharedPreferences.edit().remove(histoKey).apply();
            Toast.makeText(this, "成功清空历史数据", Toast.LENGTH_SHORT).show();
        }

        if (item != null) {
            if (!historyList.contains(item)) {
                historyList.add(item);
            }
            Gson gson = new Gson();
            String json = gson.toJson(historyList);
            sharedPreferences.edit().putString(histoKey, json).apply();
        }

    }

    /**
     * Takes a View so it can act as a click handler; it only delegates to performSearch.
     */
    public void search(View v) {
        performSearch();
    }


    /**
     * Empties current_list in place rather than replacing it, so the adapter that holds this
     * instance stays in step.
     */
    public void resetData() {
        page = 1;
        current_list.clear();
    }


    /**
     * An empty box only shows a toast and sends no request. Otherwise resetData runs before
     * requestHTTP, so the query always starts at page 1.
     */
    public void performSearch() {

        if (search_txt.length() > 0)//搜索编辑框
        {
            resetData();//重置数据
            storeItemToHistory(search_txt.getText().toString());//搜索历史
            hideKeyboard();//收软键盘
            showLoading();//进度条
            requestHTTP(search_txt.getText().toString());//搜索接口
        } else {
            Toast.makeText(this, "请输入商品名称", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds the JSON body from page, a fixed page size of 20, the keyword and a "type" code. The
     * code comes from sortKey and sortValue: "" gives 2 for asc and 5 for desc; "1" gives 4 and 1;
     * "2" gives 6 and 3. For example, tapping the price tab twice leaves sortKey "1" and sortValue
     * "desc", so the request sends type "1". The defaults ("" with "asc") send type "2".
     */
    public void requestHTTP(String item) {
        //PageNo 页码
        //PageSize 显示数量
        //ComStr 关键字
        itemMap.put("PageNo", String.valueOf(page));
        itemMap.put("PageSize", "20");
        itemMap.put("ComStr", item);
        Log.e("search",sortKey);


        if (sortKey.equals("")) {
            if (sortValue.equals("asc")) {
                itemMap.put("type", "2");//升序
            } else if (sortValue.equals("desc")) {
                itemMap.put("type", "5");//降序
            }
        }

        if (sortKey.equals("1")) {//价格
            if (sortValue.equals("asc")) {
                itemMap.put("type", "4");//升序
            } else if (sortValue.equals("desc")) {
                itemMap.put("type", "1");//降序
            }
        }

        if (sortKey.equals("2")) {//优惠
            if (sortValue.equals("asc")) {
                itemMap.put("type", "6");//升序
            } else if (sortValue.equals("desc")) {
                itemMap.put("type", "3");//降序
            }
        }


        String itemParams = new Gson().toJson(itemMap);

        Log.e("search",itemMap.toString());

        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/ComSearch", itemParams, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // The body arrives as a JSON string that wraps escaped JSON. Every backslash is
                // dropped and the first and last characters (the outer quotes) are cut, so
                // "{\"a\":1}" with its quotes becomes {"a":1}. Backslashes inside values are
                // removed as well.
                responseString = responseString.replace("\\", "");
                responseString = responseString.substring(1, responseString.length() - 1);
                Log.e("search",responseString);

                // Both the success and the failure callback hide the loading view.
                hiddenLoading();//隐藏进度
                Response mResponse = JSON.parseObject(responseString, Response.class);
                String data = mResponse.getData();
                Log.e("search",data);
                // Only status "1" counts as success. In that case data is parsed as an array of
                // IntegralHotBean; any other status goes to requestFail.
                if (mResponse.getStatus().equals("1")){
                    item_list = JSON.parseArray(data,IntegralHotBean.class);
                    requestSuccess();//成功显示
                }else{
                    requestFail();//失败显示
                }



            }

            @Override
            public void onFailure(Request request, IOException throwable) {
                super.onFailure(request, throwable);
                hiddenLoading();//隐藏进度
                requestFail();//失败显示
            }
        });
    }


    /**
     * The failure view replaces the content only when nothing is shown yet. If a later page fails,
     * the rows already loaded stay on screen.
     */
    public void requestFail() {
        if (current_list.size() == 0) {
            setView(failView);
        }
    }

    /**
     * Switches to the result fragment, then hands it the shared list so its adapter is created or
     * refreshed.
     */
    public void requestSuccess() {
        setView(searched_item_list);
        // current_list is added to in place rather than replaced, because the adapter holds this
        // same instance; a new search or sort empties it first (resetData), a next page adds on.
        current_list.addAll(item_list);
        searched_item_list.refreshView(current_list);
        if (moveToTop) {
            searched_item_list.moveToTop();
        }
    }

    /**
     * The keyboard is hidden through the window token of the focused view. If nothing has focus,
     * the keyboard is left as it is.
     */
    public void hideKeyboard() {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            EditText text = (EditText) view;
        }
    }


    /**
     * Estimates whether the soft keyboard is open on every layout pass. The height the visible
     * frame leaves uncovered at the bottom counts as keyboard height, and more than 15% of the
     * root height means open. For example, a root of 2000 px with r.bottom at 1200 gives 800 >
     * 300, so the cursor is shown; with r.bottom at 1950 it is hidden.
     */
    public void monitorKeyboard() {

        LinearLayout search_bar = (LinearLayout) findViewById(R.id.search_bar);
        search_bar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                search_bar.getWindowVisibleDisplayFrame(r);
                int screenHeight = search_bar.getRootView().getHeight();
                int keyboardHeight = screenHeight - (r.bottom);
                boolean visibility = keyboardHeight > screenHeight * 0.15;
                if (visibility) {
                    search_txt.setCursorVisible(true);
                } else {
                    search_txt.setCursorVisible(false);
                }
            }
        });
    }


    /**
     * Takes a View so it can act as a click handler; it empties the search box without changing
     * the current view.
     */
    public void clearText(View v) {
        search_txt.getText().clear();
    }


    /**
     * Hides the keyboard before finishing, while the focused view still has a window token.
     */
    public void back(View v) {
        hideKeyboard();
        this.finish();
    }


    /**
     * Lists saved search terms and offers a confirmed "clear all". Its list must be set through
     * setHistoList before the view is created, because onCreateView builds the adapter from it.
     */
    public static class HistoryItem_View_Fragment extends Fragment {

        interface Listener {
            void selectedItem(String item);

            void clearHistory();
        }

        /**
         * While this is null, row taps and the clear confirmation do nothing.
         */
        Listener listener;

        public void setListener(Listener listener) {
            this.listener = listener;
        }


        ArrayList<String> histoList = new ArrayList<>();
        LinearLayout clearHistoryLayout;

        public void setHistoList(ArrayList<String> list) {
            // Keeps the caller's list by reference, so a clear here also empties the activity's
            // history.
            histoList = list;
        }

        HistoAdapter adapter;
        Context context;
        Dialog dialog;


        public void setContext(Context context) {
            this.context = context;
        }


        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            View v = inflater.inflate(R.layout.search_activity_history, container, false);

            ListView histo_list = (ListView) v.findViewById(R.id.histo_list);
            clearHistoryLayout = (LinearLayout) v.findViewById(R.id.clearHistory);
            clearHistoryLayout.setOnClickListener(clearHistory());

            histo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        listener.selectedItem(histoList.get(position));
                    }
                }
            });

            // INVISIBLE hides the clear control when there is no history but keeps its space in
            // the layout.
            if (histoList.size() == 0) {
                clearHistoryLayout.setVisibility(View.INVISIBLE);
            } else {
                clearHistoryLayout.setVisibility(View.VISIBLE);
            }
            try {
                // The adapter wraps the same histoList, so clearing that list and calling
                // notifyDataSetChanged empties the rows on screen.
                adapter = new HistoAdapter(getActivity(), histoList);
                histo_list.setAdapter(adapter);
            } catch (Exception e) {

            }

            return v;
        }

        /**
         * Builds a title-less dialog sized to its content with a transparent window background, so
         * only the layout's own shape shows. Cancel and confirm each get a listener from
         * optionSelect.
         */
        public View.OnClickListener clearHistory() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.clear_history_alert);
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    // Copying the existing attributes first keeps every window setting except the
                    // two sizes overridden below.
                    layoutParams.copyFrom(dialog.getWindow().getAttributes());
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setAttributes(layoutParams);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    Button cancel = (Button) dialog.findViewById(R.id.cancel_action);
                    Button confirm = (Button) dialog.findViewById(R.id.confirm_action);

                    cancel.setOnClickListener(optionSelect());
                    confirm.setOnClickListener(optionSelect());

                }
            };
        }


        /**
         * Confirm clears the list, the rows and the saved history, and hides the clear control,
         * but only when a listener is set. Cancel does nothing else. Either button dismisses the
         * dialog.
         */
        public View.OnClickListener optionSelect() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.confirm_action:
                            if (listener != null) {
                                histoList.clear();
                                adapter.notifyDataSetChanged();
                                listener.clearHistory();
                                clearHistoryLayout.setVisibility(View.INVISIBLE);
                            }
                            break;
                    }
                    dialog.dismiss();
                }
            };
        }
    }


    /**
     * Shows each history string in one row, reusing convertView when the list supplies one. Every
     * row reports item id 0.
     */
    public static class HistoAdapter extends BaseAdapter {

        LayoutInflater inflater;
        ArrayList<String> histoList;

        HistoAdapter(Context context, ArrayList<String> list) {
            inflater = LayoutInflater.from(context);
            histoList = list;
        }

        @Override
        public int getCount() {
            return histoList.size();
        }

        @Override
        public Object getItem(int position) {
            return histoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = (convertView == null) ? inflater.inflate(R.layout.search_item_layout, null) : convertView;
            TextView text_item = (TextView) convertView.findViewById(R.id.hist);
            text_item.setText(String.valueOf(getItem(position)));
            return convertView;
        }
    }


    /**
     * Shows only the search_activity_loading layout; it holds no state.
     */
    public static class Loading_View_Fragment extends Fragment {
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.search_activity_loading, container, false);
        }
    }


    /**
     * Shown by requestFail when a request fails or returns a non-"1" status before any result is
     * on screen.
     */
    public static class fail_view extends Fragment {

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.search_activity_loading_fail, container, false);
        }

    }


    /**
     * Callbacks from the result-list fragment to the activity for paging, row taps and sort-tab
     * changes.
     */
    interface ListListener {
        void reachBottom();

        void selectedItem( IntegralHotBean item);

        void selectedOption(String option, String type);
    }


    /**
     * Shows the search results under three sort tabs and reports scroll-to-end, row taps and tab
     * changes through listListener. sortOption keeps one direction per tab key, and currentOption
     * is the id of the tab last tapped; together they decide whether a tap flips direction or
     * starts ascending.
     */
    public static class searched_item_list_Fragment extends Fragment {

        ListView listView;
        List<IntegralHotBean> item_list = new ArrayList<>();
        Context context;
        ListListener listListener;
        LinearLayout sort_option;
        HashMap<String, String> sortOption;
        int currentOption;
        String key = "";

        public void setContext(Context context) {
            this.context = context;
        }

        public void setItem_list(List list) {
            item_list = list;
        }

        public List getItem_list() {
            return item_list;
        }

        /**
         * Adopts the given list and redraws. If the view is not created yet, building the adapter
         * here fails silently, and onCreateView's initAdapter later builds it from the stored
         * list.
         */
        public void refreshView(List<IntegralHotBean> list) {
            try {
                setItem_list(list);
                if (itemAdapter == null) {
                    initAdapter();
                }
                itemAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }

        /**
         * Jumps straight to row 0 without animation.
         */
        public void moveToTop() {
            listView.setSelection(0);
        }

        public void setListListener(ListListener listListener) {
            this.listListener = listListener;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.search_activity_list_result, container, false);

            listView = (ListView) view.findViewById(R.id.rec_item_list);
            LinearLayout sort_new, sort_price, sort_coupon;
            sort_new = (LinearLayout) view.findViewById(R.id.sort_new);
            sort_price = (LinearLayout) view.findViewById(R.id.sort_price);
            sort_coupon = (LinearLayout) view.findViewById(R.id.sort_coupon);

            // Starts at the "new" tab, so the first tap on that tab counts as a repeat and flips
            // it to descending.
            currentOption = R.id.sort_new;
            sort_new.setOnClickListener(optionSelect());
            sort_price.setOnClickListener(optionSelect());
            sort_coupon.setOnClickListener(optionSelect());

            // Every tab key starts ascending; the keys match sortKey values read by requestHTTP.
            sortOption = new HashMap<>();
            sortOption.put("", "asc");
            sortOption.put("1", "asc");
            sortOption.put("2", "asc");


            sort_option = (LinearLayout) view.findViewById(R.id.option_sort);

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Fires only when scrolling has stopped, the last adapter row is visible, and
                    // that row's bottom lies within the list height, so the end is fully in view.
                    if (scrollState == SCROLL_STATE_IDLE &&
                            listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1 &&
                            listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight()) {
                        if (listListener != null) {
                            listListener.reachBottom();
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listListener != null) {
                        listListener.selectedItem((IntegralHotBean) itemAdapter.getItem(position));
                    }
                }
            });
            // The context must be set before initAdapter, which skips building the adapter while
            // it is null.
            setContext(getActivity());
            initAdapter();

            return view;

        }


        private View.OnClickListener optionSelect() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkView(v);
                }
            };
        }


        /**
         * Repaints all tabs as unselected, then highlights the tapped one and maps its id to a
         * key. A repeat tap flips that key's direction; a tap on another tab resets every key to
         * ascending. The result is reported to the listener. For example, starting on "new" and
         * tapping price sends ("1","asc"), tapping price again sends ("1","desc"), then tapping
         * new sends ("","asc").
         */
        public void checkView(View v) {
            resetView();
            LinearLayout ll = (LinearLayout) v;
            for (int i = 0; i < ll.getChildCount(); i++) {
                View child = ll.getChildAt(i);
                if (child instanceof ImageView) {
                    child.setBackgroundResource(R.drawable.s_down_hover);
                } else if (child instanceof TextView) {

                    ((TextView) child).setTextColor(Color.parseColor("#f23030"));

                }
            }

            switch (v.getId()) {
                case R.id.sort_new:
                    key = "";
                    break;
                case R.id.sort_price:
                    key = "1";
                    break;
                case R.id.sort_coupon:
                    key = "2";
                    break;
            }

            if (currentOption == v.getId()) {
                if (sortOption.get(key).equals("asc")) {
                    sortOption.put(key, "desc");
                } else {
                    sortOption.put(key, "asc");
                }
            } else {
                // Resetting all keys means a tab you come back to always starts ascending,
                // whatever it was left at.
                Iterator iterator = sortOption.keySet().iterator();
                while (iterator.hasNext()) {
                    String item = (String) iterator.next();
                    sortOption.put(item, "asc");
                }
            }


            if (listListener != null) {
                listListener.selectedOption(key, sortOption.get(key));
            }
            // Updated only after the listener call, so the comparison above always looks at the
            // previously tapped tab.
            currentOption = v.getId();
        }


        /**
         * Restores the default arrow and text color on every LinearLayout child of the sort bar.
         * Only those children's direct ImageView and TextView children are changed.
         */
        public void resetView() {

            View v = null;
            for (int i = 0; i < sort_option.getChildCount(); i++) {
                v = sort_option.getChildAt(i);
                if (v instanceof LinearLayout) {
                    for (int j = 0; j < ((LinearLayout) v).getChildCount(); j++) {

                        View child = ((LinearLayout) v).getChildAt(j);
                        if (child instanceof ImageView) {
                            child.setBackgroundResource(R.drawable.s_down);
                        } else if (child instanceof TextView) {
                            ((TextView) child).setTextColor(Color.parseColor("#1e1e21"));
                        }
                    }
                }
            }

        }


        private itemAdapter itemAdapter;

        /**
         * Builds the adapter only for a non-empty list and a known context. Otherwise no adapter
         * is made, and refreshView tries again when results arrive.
         */
        public void initAdapter() {
            try {
                if (item_list.size() > 0 && context != null) {
                    itemAdapter = new itemAdapter(context, item_list);
                    listView.setAdapter(itemAdapter);
                }
            } catch (Exception e) {

            }

        }

        /**
         * Wraps the list it is given by reference, so appending to the activity's current_list
         * followed by notifyDataSetChanged shows new pages.
         */
        private class itemAdapter extends BaseAdapter {

            LayoutInflater inflater;
            Context context;
            List<IntegralHotBean> item_list;

            itemAdapter(Context context, List<IntegralHotBean> list) {
                item_list = list;
                this.context = context;
                inflater = LayoutInflater.from(context);
            }

            public List<IntegralHotBean> getItem_list() {
                return item_list;
            }

            @Override
            public Object getItem(int position) {
                return item_list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public int getCount() {
                return item_list.size();
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                IntegralHotBean item = item_list.get(position);
                view = (view == null) ? inflater.inflate(R.layout.search_item_row, null) : view;
                if (view != null) {
                    TextView good_name = (TextView) view.findViewById(R.id.good_name);
                    good_name.setText(item.getComTitle());

                    // Always two decimals in the device locale; for example, 12.5 shows as
                    // "12.50", or "12,50" in a locale that uses a decimal comma.
                    String price = String.format(Locale.getDefault(), "%.2f", item.getMartPrice());
                    TextView item_price = (TextView) view.findViewById(R.id.item_price);
                    TextView sale_count = (TextView) view.findViewById(R.id.sale_count);
                    item_price.setText("价格 :" + price);

                    sale_count.setText("销量 :" + item.getSoldTotal());

                    ImageView good_im = (ImageView) view.findViewById(R.id.good_im);
                    // Only the first image is shown; an item without images shows none.
                    Glide.with(getActivity()).load(item.firstImg()).into(good_im);

                }

                return view;
            }
        }

    }

    /**
     * Orders GoodsCategoryBean by price, lowest first; Double.compare gives, for example, a
     * negative result for 3.0 against 5.5.
     */
    private class Comparator implements java.util.Comparator<GoodsCategoryBean> {

        @Override
        public int compare(GoodsCategoryBean lhs, GoodsCategoryBean rhs) {
            return Double.compare(lhs.getPrice(), rhs.getPrice());


        }
    }

    /**
     * Wraps the base context with Calligraphy so views inflated for this activity get its font
     * handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
