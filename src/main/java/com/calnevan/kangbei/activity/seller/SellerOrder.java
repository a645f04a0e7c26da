/*
 * Shows the seller's orders under a bottom bar with three tabs: all orders, awaiting payment and
 * awaiting evaluation. Each tab's fragment is created on first selection and tagged "tag" plus its
 * index. Later switches hide the other tagged fragments and show the chosen one, so each tab keeps
 * its state.
 */
package com.calnevan.kangbei.activity.seller;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.MainBottomBar;
import com.calnevan.kangbei.fragment.sellerOrderState.SellerAllOrder;
import com.calnevan.kangbei.fragment.sellerOrderState.SellerStayEvaluationOrder;
import com.calnevan.kangbei.fragment.sellerOrderState.SellerStayPay;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 商户订单
 */
public class SellerOrder extends FragmentActivity {
    private MainBottomBar mMainBottomBar;
    /**
     * Used inside the bar's callback, so it is assigned before the callback is registered.
     */
    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sellerorder);
        initView();
        initMainButtom();
    }
    private void initView(){
        findViewById(R.id.btn_main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    private void initMainButtom() {
        mFragmentManager = getSupportFragmentManager();
        mMainBottomBar = (MainBottomBar) findViewById(R.id.btn_seller_bar);
        mMainBottomBar.setCallBack(new MainBottomBar.CallBack() {
            @Override
            public void call(int oldLocation, int newLocation) {
                // Tags follow "tag" + index, for example "tag1" for the awaiting-payment tab, and
                // are used both to find and to add fragments.
                Fragment newFragment = mFragmentManager.findFragmentByTag("tag"
                        + newLocation);
                FragmentTransaction fTransaction = mFragmentManager.beginTransaction();

                // Hides every other tab's fragment, also those the manager restored as shown.
                for (int i = 0; i < mMainBottomBar.getChildCount(); i++) {
                    Fragment shown = mFragmentManager.findFragmentByTag("tag" + i);
                    if (i != newLocation && shown != null) {
                        fTransaction.hide(shown);
                    }
                }

                // A fragment is created and added only the first time its tab is chosen. After
                // that, it is shown again, which keeps its views and loaded data.
                if (newFragment == null) {
                    fTransaction.add(R.id.fl_seller_details, getBottomTabFragment(newLocation),
                            "tag" + newLocation);
                } else {
                    fTransaction.show(newFragment);
                }
                // commitAllowingStateLoss allows a switch after onSaveInstanceState without
                // throwing, at the risk of this change not being saved.
                fTransaction.commitAllowingStateLoss();
            }
        });
        // Registered before this call, so the initial selection of tab 0 can reach the callback.
        mMainBottomBar.setSelected(0);
    }
    /**
     * Maps a tab index to a new fragment: 0 to all orders, 1 to awaiting payment, 2 to awaiting
     * evaluation. Any other index yields null.
     */
    private Fragment getBottomTabFragment(int index) {
        Fragment frag = null;
        switch (index) {
            case 0:
                frag = new SellerAllOrder();
                break;
            case 1:
                frag = new SellerStayPay();
                break;
            case 2:
                frag = new SellerStayEvaluationOrder();
                break;
        }
        return frag;
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context for Calligraphy font injection.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
