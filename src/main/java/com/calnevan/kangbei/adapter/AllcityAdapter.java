/*
 * Backs a city picker list built from four kinds of rows: position 0 is the located city, 1 a grid
 * of recently picked cities from the preference cache, 2 a fixed grid of hot cities, and 3 on
 * every city with a letter header. The constructor puts three placeholder CityDb entries at the
 * front of the given list. It then maps each first letter to the position where its group begins,
 * and getLetterPosition reads this map for a side index. Choices go out through
 * OnCityClickListener. A tap on the located city also records it in the recent-city cache, which
 * keeps at most three names.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.HotListView;
import com.calnevan.kangbei.View.LayterView;
import com.calnevan.kangbei.map.LocationNewHelper;
import com.calnevan.kangbei.model.CityDb;
import com.calnevan.kangbei.utils.PinyinUtils;
import com.calnevan.kangbei.utils.SharedPreferences;
import com.calnevan.kangbei.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllcityAdapter extends BaseAdapter {
    private List<CityDb> mCities;
    private List<String> hotCities;
    private List<String> mList;
    private Context mContext;
    private FragmentManager manager;
    private FragmentTransaction ft;
    // 主要为了getViewTypeCount返回值的变化
    private static final int VIEW_TYPE_COUNT = 4;
    /**
     * One slot per position; a slot holds a letter only where a new letter group begins, and the
     * rest stay null.
     */
    private String[] sections;
    private HashMap<String, Integer> letterIndexes;
    private LocationNewHelper help;
    private LayoutInflater inflater;
    private OnCityClickListener onCityClickListener;
    private String locationCity;

    public AllcityAdapter(Context mContext, List<CityDb> mCities, FragmentManager manager, String locationCity) {
        this.manager = manager;
        this.mContext = mContext;
        this.mCities = mCities;
        this.hotCities = new ArrayList<>();
        this.mList = new ArrayList<>();
        this.locationCity = locationCity;
        List<String> alllist = SharedPreferences.getInstance().getCityCache();

        // With no cached cities the recent grid shows one "无" entry. Otherwise mList is the cached
        // list itself.
        if (SharedPreferences.getInstance().getCityCacheNumber() == 0) {//如果为第一次进入时
            mList.add("无");

        } else {
            mList = alllist;
        }

        hotCities.add("北京市辖区");
        hotCities.add("上海市辖区");
        hotCities.add("深圳市");
        inflater = LayoutInflater.from(mContext);
        // A null list is replaced by a new list, so the placeholders below always have somewhere
        // to go.
        if (mCities == null) {
            mCities = new ArrayList<>();
            this.mCities = mCities;
        }
        // 添加? 定位 热门等首字母显示item
        mCities.add(0, new CityDb("定位", "0"));
        // The placeholders go into the caller's own list at positions 0 to 2, matching view types
        // 0, 1 and 2. A second adapter built on the same list would add them again.
        mCities.add(1, new CityDb("最近", "1"));
        mCities.add(2, new CityDb("最热", "2"));
        final int size = mCities.size();
        letterIndexes = new HashMap<>();
        sections = new String[size];
        // If getFirstLetter gives "A", "A", "B" for positions 3, 4 and 5, the map gets A→3 and
        // B→5. A letter that comes back in a later, separate run overwrites its earlier start, so
        // the map is right only when the list is grouped by letter.
        for (int i = 0; i < size; i++) {
            // 当前城市拼音的首字母
            String currentLetter = PinyinUtils.getFirstLetter(
                    mCities.get(i).getPinyin());
            // 上个首字母，如果不存在设为""
            String previousLetter = i >= 1 ? PinyinUtils.getFirstLetter(mCities.get(i - 1).getPinyin()) : "";
            if (!TextUtils.equals(currentLetter, previousLetter)) {
                letterIndexes.put(currentLetter, i);
                sections[i] = currentLetter;
            }
        }
    }

    /**
     * Returns -1 for a letter with no group.
     */
    public int getLetterPosition(String letter) {
        Integer integer = letterIndexes.get(letter);
        return integer == null ? -1 : integer;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;// 像首字母就是一种, 根据position返回相应的Item
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 keep their own type; every later position gets type 3, e.g.
        // position 7 gives 3.
        return position >= 3 ? 3 : position;// 这里的3最关键啦~统一了类型
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public Object getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Types 0 to 2 inflate a new view on every call and ignore convertView. Only type 3 reuses
        // rows.
        switch (getItemViewType(position)) {
            case 0:
                view = inflater.inflate(R.layout.view_locate_city, parent, false);
                final CityViewHolder holder = new CityViewHolder();
                holder.location_city = (TextView) view.findViewById(R.id.location_adress);

                if (locationCity.isEmpty()) {
                    holder.location_city.setClickable(false);
                    holder.location_city.setText("无");
                }
                else {
                    holder.location_city.setText(locationCity);
                }

                holder.location_city.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCityClickListener != null) {
                            //记录选择城市
                            // getCityCache must return an ArrayList for this cast.
                            ArrayList<String> cacheList = (ArrayList<String>) SharedPreferences.getInstance().getCityCache();

                            // A name already cached is removed so it can be added again at the
                            // end. A new name removes the oldest first when three are stored, so
                            // [A,B,C] plus D gives [B,C,D], and tapping B on [A,B,C] gives
                            // [A,C,B].
                            if (cacheList != null) {
                                //缓存已有
                                if (cacheList.contains(holder.location_city.getText().toString())) {
                                    //缓存已存有--先移除
                                    int index = cacheList.indexOf(holder.location_city.getText().toString());
                                    cacheList.remove(index);
                                } else {
                                    //缓存未存有
                                    if (cacheList.size() == 3) {
                                        //删除排在第一的--并保存
                                        cacheList.remove(0);
                                    }
                                }
                            }
                            // The listener hears the choice before the cache is updated and saved.
                            onCityClickListener.onCityClick(holder.location_city.getText().toString());
                            ToastUtil.showToast("已选择" + holder.location_city.getText().toString());
                            cacheList.add(holder.location_city.getText().toString());
                            SharedPreferences.getInstance().setCityCache(cacheList);
                        }
                    }
                });
                break;
            case 1:
                view = inflater.inflate(R.layout.view_layter_city, parent, false);
                LayterView layterView = (LayterView) view.findViewById(R.id.ly_layter_city);
                // The recent grid shows mList, either the cached names or the single placeholder.
                layterView.setAdapter(new LayterCityAdapter(mContext, mList));
                layterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (onCityClickListener != null) {
                            onCityClickListener.onCityClick(mList.get(position));
                            ToastUtil.showToast("已选择" + mList.get(position));
                        }
                    }
                });
                break;
            case 2:
                view = inflater.inflate(R.layout.view_hot_city, parent, false);
                HotListView hotListView = (HotListView) view.findViewById(R.id.ly_hot_city);
                // The hot grid always shows the three names added in the constructor.
                hotListView.setAdapter(new HotCityAdapter(mContext, hotCities));
                hotListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (onCityClickListener != null) {
                            onCityClickListener.onCityClick(hotCities.get(position));
                            ToastUtil.showToast("已选择" + hotCities.get(position));
                        }
                    }
                });
                break;
            case 3:

                CityViewHolder holder1;
                if (view == null) {
                    view = inflater.inflate(R.layout.view_all_city, parent, false);
                    holder1 = new CityViewHolder();
                    holder1.letter = (TextView) view.findViewById(R.id.title_tv);
                    holder1.name = (TextView) view.findViewById(R.id.ly_all);
                    view.setTag(holder1);
                } else {
                    holder1 = (CityViewHolder) view.getTag();
                }
                // Type 3 only occurs at position 3 or later, so this check always holds here.
                if (position >= 1) {
                    final String city = mCities.get(position).getName();
                    holder1.name.setText(city);
                    // 显示字母表快速索引？
                    if (position == 3) {
                        holder1.letter.setVisibility(View.VISIBLE);
                    } else {
                        holder1.letter.setVisibility(View.GONE);
                    }
                    // A new listener is set on each bind, so a recycled row reports the city it
                    // now shows.
                    holder1.name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onCityClickListener != null) {
                                onCityClickListener.onCityClick(city);
                                ToastUtil.showToast("已选择" + city);
                            }
                        }
                    });
                }
                break;
        }
        return view;
    }

    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {

        this.onCityClickListener = onCityClickListener;
    }

    /**
     * Receives the chosen city's display name from any of the four row kinds.
     */
    public interface OnCityClickListener {
        void onCityClick(String name);

    }

    /**
     * letter and name serve type-3 rows; location_city serves the position-0 row.
     */
    public static class CityViewHolder {
        TextView letter;
        TextView name;
        TextView location_city;
    }
}
