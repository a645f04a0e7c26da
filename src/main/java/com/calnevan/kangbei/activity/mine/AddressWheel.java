/*
 * Loads province, city and district data from bundled JSON assets into lists and maps for address
 * pickers. The constructor has getdatas parse pca.json into the nested been tree, then initPCAs
 * walks it and fills the static Province list and the static maps from province code to city codes
 * and from city code to area codes. initProvinceDatas builds name-keyed entries from the flat
 * citys.json records into the same static collections. Those collections are shared by all
 * instances and keep growing or being overwritten across calls.
 */
package com.calnevan.kangbei.activity.mine;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.common.AppContext;
import com.calnevan.kangbei.model.CityBean;
import com.calnevan.kangbei.model.pca;
import com.calnevan.kangbei.utils.Logcat;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressWheel {

    /**
     * Cursor state for initProvinceDatas: the province, city and district currently being filled
     * while it walks the ordered records.
     */
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mDistrictyName;
    /**
     * Static, so it is shared by every instance; each construction appends all province codes
     * again, and initProvinceDatas appends names to the same list.
     */
    public static ArrayList<String> Province = new ArrayList<String>();
    public ArrayList<String> mCityDatas;
    protected ArrayList<String> mDistrictDatas;
    /**
     * Maps a province key to its city list; initPCAs keys it by province code and
     * initProvinceDatas by province name, both writing into this one static map.
     */
    public static HashMap<String, ArrayList<String>> mCitisDatasMap = new HashMap<String, ArrayList<String>>();
    /**
     * Maps a city key to its district list, keyed by city code from initPCAs or by city name from
     * initProvinceDatas.
     */
    public static HashMap<String, ArrayList<String>> mDistrictDatasMap = new HashMap<String, ArrayList<String>>();
    protected String mRegionalismCode = null;
    protected String ParentCode = null;

    /**
     * initProvinceDatas adds every province code here and also each city's parent code, so the
     * list interleaves both levels and does not line up index by index with parentcodeListname.
     */
    public List<String> parentcodeList = new ArrayList<String>();
    public List<String> parentcodeListname = new ArrayList<String>();

    public List<String> RegionalismparentcodeCodelist = new ArrayList<String>();
    public List<String> mCityData = new ArrayList<String>();
    public List<String> mCitycode = new ArrayList<String>();
    public List<String> disrctcode = new ArrayList<String>();
    public List<String> disrctcodename = new ArrayList<String>();

    /**
     * Parsed pca.json tree set by getdatas; it stays null if the asset cannot be read, and
     * initPCAs needs it non-null.
     */
    List<pca> been = null;


    /**
     * Order matters: getdatas must fill been before initPCAs walks it.
     */
    public AddressWheel() {
        getdatas();
        initPCAs();
    }


    /**
     * Returns the flat record list from citys.json, or null when opening or reading fails.
     */
    protected   List  getdata() {

        List<CityBean.RECORDSBean.RECORDBean> recordBean = null;

        try {

            AssetManager assetManager = AppContext.mcontext.getAssets();

            InputStream inputStream = assetManager.open("citys.json");
            String aa = convertStreamToString(inputStream);

            // Removes the "/n" markers added by convertStreamToString and every space, including
            // spaces inside values, so a line like "a": "b c" becomes "a":"bc".
            String replace = aa.replace("/n", "").replace(" ", "");
            Gson gson = new Gson();
            CityBean cityBean = gson.fromJson(replace, CityBean.class);
            recordBean = cityBean.getRECORDS().getRECORD();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return recordBean;

    }

    /**
     * Joins lines with the literal two-character marker "/n" rather than a newline, decodes with
     * the platform default charset, and closes the stream in finally even after a read error.
     */
    public String convertStreamToString(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                builder.append(line + "/n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }




    /**
     * 解析省市区的JSON数据
     */

    public void initProvinceDatas() {

        List<CityBean.RECORDSBean.RECORDBean> recordBean = getdata();
        // Relies on record order: a province, then each of its cities, each followed by its
        // districts. Trace P1(1), C1(2), D1(3), D2(3), C2(2), P2(1): C2 stores C1→[D1,D2], and P2
        // stores P1→[C1,C2].
        for(int j=0;j<recordBean.size();j++) {
            CityBean.RECORDSBean.RECORDBean recordBean1 = recordBean.get(j);
            //等级1为省份
            if (recordBean1.getGrade().equals("1")) {
                /* 添加省份数据 */
                if (mCityDatas != null) {
                    // A new province closes the previous one under the previous name; after the
                    // constructor mCityDatas already holds initPCAs' last list, so the first
                    // province stores that list under a still-null name.
                    mCitisDatasMap.put(mCurrentProviceName, mCityDatas);
                }
                mCurrentProviceName = recordBean1.getRegionalismName();
                Province.add(mCurrentProviceName);
                parentcodeList.add(recordBean1.getRegionalismCode());
                parentcodeListname.add(mCurrentProviceName);
                mCityDatas = new ArrayList<String>();
            }
            if (recordBean1.getGrade().equals("2")) {
                if (mDistrictDatas != null) {
                    mDistrictDatasMap.put(mCurrentCityName, mDistrictDatas);
                }
                mDistrictDatas = new ArrayList<String>();

                ParentCode = recordBean1.getParentCode();
                RegionalismparentcodeCodelist.add(recordBean1.getParentCode());


                mCurrentCityName = recordBean1.getRegionalismName();

                // City records also add their parent code to parentcodeList, next to the province
                // codes.
                parentcodeList.add(ParentCode);

                mCitycode.add(recordBean1.getRegionalismCode());
                mCityData.add(mCurrentCityName);
                mCityDatas.add(mCurrentCityName);

            }
            if (recordBean1.getGrade().equals("3")) {

                // Districts go into whichever list the last grade-2 record opened, so a district
                // before any city would find mDistrictDatas null.
                mRegionalismCode = recordBean1.getParentCode();

                disrctcode.add(recordBean1.getParentCode());
                mDistrictyName = recordBean1.getRegionalismName();
                mDistrictDatas.add(mDistrictyName);
                disrctcodename.add(recordBean1.getRegionalismName());
            }
        }

        //遍历结束后保存最后一个省份和城市的数据
        mCitisDatasMap.put(mCurrentProviceName, mCityDatas);
        // The last city and province have no later record to close them, so they are stored here.
        mDistrictDatasMap.put(mCurrentCityName, mDistrictDatas);

    }

    /**
     * 按省、市、区编码组装数据
     */
    public void initPCAs() {

        // Keys come from codes, not names: each province code goes into Province, and each list is
        // stored under its code, replacing any earlier entry with the same code.
        for (int i = 0; i < been.size(); i++) {
            Province.add(been.get(i).getProvinceCode());


            mCityDatas = new ArrayList<String>();


            for (int j = 0; j < been.get(i).getList().size(); j++) {
                mCityDatas.add(been.get(i).getList().get(j).getCityCode());

                // A fresh list per city keeps each map value separate from the next city's.
                mDistrictDatas = new ArrayList<String>();
                for (int s = 0; s < been.get(i).getList().get(j).getMList().size(); s++) {
                    mDistrictDatas.add(been.get(i).getList().get(j).getMList().get(s).getAreaCode());

                }
                mDistrictDatasMap.put(been.get(i).getList().get(j).getCityCode(), mDistrictDatas);
            }
            mCitisDatasMap.put(been.get(i).getProvinceCode(), mCityDatas);
        }

    }






    /**
     * 解析省市区的数据
     */

    protected void getdatas() {

        AssetManager assetManager = AppContext.mcontext.getAssets();


        try {
            InputStream inputStream = assetManager.open("pca.json");

            String aa = convertStreamToStrings(inputStream);
            // Strips the "/n" markers and all spaces, as getdata does, before parsing.
            String ss = aa.replace("/n", "").replace(" ", "");

            Logcat.i("\"解析json\""+ss);
            // fastjson parses the top-level JSON array into one pca per province.
            been = JSON.parseArray(ss, pca.class);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Same behaviour as convertStreamToString: literal "/n" joins and the stream is closed here.
     */
    public String convertStreamToStrings(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                builder.append(line + "/n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }


}
