/*
 * My-orders screen with five tabs. Each tab label's click calls select, which hides the other tab
 * fragments and shows or first adds the chosen one in fl_shop_order. It then recolours the labels
 * and records the choice in current. The tab opened first comes from the "index" Intent extra.
 */
package com.calnevan.kangbei.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.fragment.orderState.AllOrder;
import com.calnevan.kangbei.fragment.orderState.StayDelivery;
import com.calnevan.kangbei.fragment.orderState.StayEvaluation;
import com.calnevan.kangbei.fragment.orderState.StayPay;
import com.calnevan.kangbei.fragment.orderState.StayReceive;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 我的订单：全部、待付款、待收货、待发货、交易成功五个标签，打开时选中 index 所指的标签。
 * 各订单Fragment从本页的Intent读取 WwwType。
 */
public class ShopOrder extends FragmentActivity {
    /**
     * The array order defines the tab index. getTabFragment and the "tag"+i fragment tags use the
     * same indexes.
     */
    private static final int[] TAB_IDS = {R.id.tv_order_tab0, R.id.tv_order_tab1,
            R.id.tv_order_tab2, R.id.tv_order_tab3, R.id.tv_order_tab4};
    private FragmentManager mFragmentManager;
    /**
     * Starts at -1 so the first select call in onCreate always runs.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order);
        mFragmentManager = getSupportFragmentManager();
        ((TextView) findViewById(R.id.tv_main_title)).setText("我的订单");
        findViewById(R.id.btn_main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        for (int i = 0; i < TAB_IDS.length; i++) {
            // A final copy of i for the anonymous listener, so each label selects its own index.
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
        // Without the extra, tab 0 (all orders) opens.
        select(getIntent().getIntExtra("index", 0));
    }

    /**
     * 与商户订单相同：每个标签的Fragment首次选中时添加，之后只隐藏或显示。
     */
    private void select(int index) {
        // Clicking the tab already shown does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction fTransaction = mFragmentManager.beginTransaction();
        // Hides every other tab's fragment that exists. Tabs never opened have no fragment yet.
        for (int i = 0; i < TAB_IDS.length; i++) {
            Fragment oldFragment = mFragmentManager.findFragmentByTag("tag" + i);
            if (i != index && oldFragment != null) {
                fTransaction.hide(oldFragment);
            }
        }
        // A fragment is looked up by tag, so each tab's fragment is created only on its first
        // selection and is reused after that.
        Fragment newFragment = mFragmentManager.findFragmentByTag("tag" + index);
        if (newFragment == null) {
            fTransaction.add(R.id.fl_shop_order, getTabFragment(index), "tag" + index);
        } else {
            fTransaction.show(newFragment);
        }
        // Allows the commit after state is saved, without throwing, at the cost that this change
        // may not be restored.
        fTransaction.commitAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(i == index ? 0xFFF05A4F : 0xFF333333);
        }
        // Updated last, after the transaction and colours.
        current = index;
    }

    private Fragment getTabFragment(int index) {
        switch (index) {
            case 1:
                return new StayPay();
            case 2:
                return new StayReceive();
            case 3:
                return new StayDelivery();
            case 4:
                return new StayEvaluation();
            default:
                return new AllOrder();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
