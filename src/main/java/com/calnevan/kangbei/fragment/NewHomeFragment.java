/*
 * Builds a home screen fragment. On view creation it reads the stored member code, wires click
 * handlers for a row of entry tiles and requests banner images from the server. The banner
 * response is parsed into image paths that feed an auto-playing Banner view. Tiles open other
 * activities, and some are gated on a stored member code or token. The scan tile probes the camera
 * first and starts a scanner for result, which onActivityResult routes to a registration or
 * recommender screen depending on whether a token is stored.
 */
package com.calnevan.kangbei.fragment;

import android.view.Gravity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.bannerlibrary.Banner;
import com.calnevan.kangbei.View.bannerlibrary.BannerPagerAdapter;
import com.calnevan.kangbei.activity.BuyTaketActivity;
import com.calnevan.kangbei.activity.freeStore.FreeStoreActivity;
import com.calnevan.kangbei.activity.freeStore.NewIntegralStoreActivity;
import com.calnevan.kangbei.activity.pokemon.MemberPoliteActivity;
import com.calnevan.kangbei.activity.mine.AssociationActivity;
import com.calnevan.kangbei.activity.mine.ErweimaActivity;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.activity.mine.RecommenderActivity;
import com.calnevan.kangbei.activity.mine.RegisterActivity;
import com.calnevan.kangbei.activity.mine.SaoErWeiMaActivity;
import com.calnevan.kangbei.adapter.NewHomeBannerAdapter;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.BannerBean;
import com.calnevan.kangbei.model.Benner;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.StringUtils;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class NewHomeFragment extends Fragment implements View.OnClickListener {
    LinearLayout mycode;
    LinearLayout checkcode;
    /**
     * Banner view from the layout; initView assigns it, and setBannerView configures it once the
     * banner response arrives.
     */
    Banner vp;
    private LinearLayout ll_politenss;
    /**
     * Filled at view creation with the no-default getString overload; the code tile reads it again
     * on each tap, so this copy can be older than the stored value.
     */
    String membercode;
    /**
     * Image entries handed to the banner adapter; getBanner appends one per data item and nothing
     * here clears it.
     */
    private List<Benner> list = new ArrayList<Benner>();
    Banner banner;
    List<Banner> bannerlist = new ArrayList<Banner>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newhome, container, false);
        membercode = SharedPreferencesUtil.getString(getActivity(), "MemberCode");
        // Built in code rather than found in the layout; getBanner adds this same object to
        // bannerlist once per image.
        banner = new Banner(getActivity());
        initView(view);
        return view;
    }
    public void getBanner() {
        // The request body is this Type object serialized by Gson, a JSON object whose single type
        // field holds this fixed string.
        Type t=new Type();
        t.setType("首页");
        String type;
        type = new Gson().toJson(t);
        HttpClient.postJson(NetWorkConstant.GetBanner, type, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The body arrives as a JSON string literal: every backslash is dropped, then the
                // first and last characters are cut, so the text "{\"a\":1}" with its outer quotes
                // becomes {"a":1}.
                String info = content.replace("\\", "");
                info = info.substring(1, info.length() - 1);
                Log.e("NewHome---content",info);
                BannerBean bannerBeans = new BannerBean();
                try {
                    bannerBeans = JSON.parseObject(info,BannerBean.class);
                    // Only status "1" builds the banner. Any other status, or any exception while
                    // parsing or building (a null status included), is caught and leaves the
                    // banner as it was.
                    if (bannerBeans.getStatus().equals("1")){
                        // Each data item contributes its image URL as one Benner file path, in the
                        // order the server sent them.
                        for (int i=0;i<bannerBeans.getData().size();i++){
                            Benner benner = new Benner();
                            benner.setFilePath(bannerBeans.getData().get(i).getImageUrl());
                            bannerlist.add(banner);
                            list.add(benner);
                        }
                        // The adapter gets the whole accumulated list, then setBannerView installs
                        // it on vp and starts autoplay.
                        NewHomeBannerAdapter bannerPagerAdapter = new NewHomeBannerAdapter(getContext(),list);
                        setBannerView(bannerPagerAdapter,bannerlist);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Request request, IOException ioexception) {
                // A failure only prints the request; the banner stays empty and nothing retries.
                super.onFailure(request, ioexception);
                System.out.print("content++++"+request);
            }
        });
    }
    /**
     * Request-body holder for getBanner; Gson writes its one private field as type.
     */
    public class Type{
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code used when the scan tile starts the scanner in onClick; other
        // request codes are ignored here.
        if (requestCode == 111) {
            // A cancelled or empty scan gives no intent or no extras, and both cases return
            // without feedback.
            if (null == data) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            Logcat.i("----------------1---------" + bundle.toString());
            Logcat.i("----------------3---------" + bundle.getString("result_string"));
            Logcat.i("-------------------4------" + bundle.getString("result_type"));
            // result_type 1 carries the decoded text in result_string, 2 shows a failure toast,
            // and any other value does nothing.
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                Intent intent =new Intent();
                // With no stored token (read with an empty default) the scanned text goes to
                // registration, otherwise to the recommender screen, under the same extra key in
                // both cases.
                if (SharedPreferencesUtil.getString(getActivity(),"token","").equals("")){
                    intent.putExtra("识别码",result);
                    intent.setClass(getContext(), RegisterActivity.class);
                    startActivity(intent);
                }else {
                    intent.setClass(getContext(), RecommenderActivity.class);
                    intent.putExtra("识别码",result);
                    startActivity(intent);
                }
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }
    private void setBannerView(NewHomeBannerAdapter pagerAdapter,List<Banner> list) {
        // The builder calls run in order: dots on the right, the unselected and selected dot
        // drawables, the adapter, the tap listener, then autoplay begins.
        vp.setDotGravity(Gravity.RIGHT).
                setDot(R.drawable.no_selected_dot, R.drawable.selected_dot)
                .setAdapter(pagerAdapter).setOnItemClickListener(new BannerPagerAdapter.onItemClickListener() {
            @Override
            public void onClick(int position) {
                // Only the first page reacts to a tap, opening BuyTaketActivity; taps on other
                // pages do nothing.
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), BuyTaketActivity.class);
                    startActivity(intent);
                }
            }
        }).startAutoPlay();
    }

    private void initView(View view) {
        // vp is looked up before getBanner so that setBannerView, reached from the response
        // callback, finds it assigned.
        vp = (Banner) view.findViewById(R.id.newhome_banner);
        getBanner();
        mycode = (LinearLayout) view.findViewById(R.id.iv_code);
        mycode.setOnClickListener(this);
        checkcode = (LinearLayout) view.findViewById(R.id.iv_saoerweima);
        checkcode.setOnClickListener(this);
        ll_politenss = (LinearLayout)view.findViewById(R.id.ll_politenss);
        ll_politenss.setOnClickListener(this);
        iv_free_store = (LinearLayout) view.findViewById(R.id.iv_free_store);
        iv_integral_store = (LinearLayout) view.findViewById(R.id.iv_integral_store);
        // These two tiles are not kept in fields; onClick tells them apart by id like the others.
        view.findViewById(R.id.iv_association).setOnClickListener(this);
        view.findViewById(R.id.iv_live).setOnClickListener(this);
        iv_free_store.setOnClickListener(this);
        iv_integral_store.setOnClickListener(this);
    }


    /**
     * 判断相机是否可用
     *
     * @return false为拍照权限被禁止，true正常
     */
    public static boolean isCameraCanUse() {
        // The probe opens camera 0 and sets its orientation; if either call throws, canUse turns
        // false.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open(0);
            mCamera.setDisplayOrientation(90);
        } catch (Exception e) {
            canUse = false;
        }

        // The camera is released only when the open succeeded, so the probe leaves it free for the
        // scanner screen.
        if (canUse) {
            mCamera.release();
        }
        return canUse;
    }

    /**
     * Bound in initView; both tiles share the onClick switch.
     */
    private LinearLayout iv_free_store, iv_integral_store;

    @Override
    public void onClick(View view) {
        // Cases that set a class use this shared Intent; the scan and settings cases build their
        // own.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_code:
                // Reread at each tap so a login since view creation is seen; a blank code opens
                // login instead of the code screen.
                membercode = SharedPreferencesUtil.getString(getActivity(), "MemberCode");
                Logcat.i("--------" + membercode);
                if (StringUtils.isBlank(membercode)) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), ErweimaActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_saoerweima:
                // The camera probe runs on the click itself; only when it succeeds does the
                // scanner start with request code 111, which onActivityResult matches.
                if (NewHomeFragment.isCameraCanUse()){
                    //进入拍摄
                    Intent intent1 =new Intent(getContext(), SaoErWeiMaActivity.class);
                    startActivityForResult(intent1,111);
                }else {
                    //没拍摄权限
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                    ToastUtil.showToast("请设置该应用摄像头权限");
                }
                break;
            case R.id.ll_politenss:
                intent.setClass(getActivity(), MemberPoliteActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_free_store:
                intent.setClass(getActivity(), FreeStoreActivity.class);
                // This case and the next start through the host activity rather than the fragment;
                // neither expects a result.
                getActivity().startActivity(intent);
                break;
            case R.id.iv_integral_store:
                intent.setClass(getActivity(), NewIntegralStoreActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.iv_association:
                //需登录后才能进入
                String memberCode = SharedPreferencesUtil.getString(getActivity(),"MemberCode","");
                String token = SharedPreferencesUtil.getString(getActivity(),"token","");
                // Unlike the code tile, this one needs both a member code and a token; if either
                // is blank it only shows a toast and opens nothing.
                if (StringUtils.isBlank(memberCode) || StringUtils.isBlank(token)) {
                    ToastUtil.showToast("请先登录");
                }else {
                    intent.setClass(getActivity(), AssociationActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_live:
                // The live tile only shows a not-yet-open toast.
                ToastUtil.showToast("直播功能暂未开放");
                break;
            default:
                break;
        }
    }

}
