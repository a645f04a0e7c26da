/*
 * Checks IntegralActivity, the EV points mall: its banner, its goods list by class, the once-a-day
 * sign-in that credits points, and the buttons that open the EV cart, the EV orders and the points
 * detail. Points live in the member's 02 wallet in TestApp's store. The sign-in test reads that
 * wallet after each tap.
 */
package com.calnevan.kangbei.activity.ev;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.goods.GoodsDetailActivity;
import com.calnevan.kangbei.activity.mine.wallet.ConsumerActivity;
import com.calnevan.kangbei.activity.order.ShopOrder;
import com.calnevan.kangbei.activity.pokemon.PokemonShopCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The EV points mall, as the EV cart's back button opens it. */
@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest {

    @Test
    public void showsTheBannerAndTheFirstClassesGoods() {
        TestApp.login();
        IntegralActivity mall = TestApp.open(IntegralActivity.class);
        TestApp.settle();
        assertEquals(View.VISIBLE, mall.findViewById(R.id.indicator_top).getVisibility());
        assertTrue(((ViewGroup) mall.findViewById(R.id.viewflow_top)).getChildCount() > 0);
        RecyclerView goods = (RecyclerView) mall.findViewById(R.id.recycler_view);
        // Each expected name ends with the bar TestApp.texts puts between texts, so it matches a
        // whole name field rather than part of one.
        assertTrue(TestApp.texts(goods), TestApp.texts(goods).contains("积分兑换纯棉T恤|"));
        assertTrue(TestApp.texts(goods).contains("积分兑换运动袜|"));
        mall.findViewById(R.id.ll_costume_underwear).performClick();
        TestApp.settle();
        // After switching class the list is rebuilt, and the texts now start with its first item's
        // name followed by the price 900.
        assertTrue(TestApp.texts(goods), TestApp.texts(goods).startsWith("积分兑换双肩包|900"));
        goods.getChildAt(0).findViewById(R.id.ll_home_goods).performClick();
        Intent detail = TestApp.next(mall);
        assertEquals(GoodsDetailActivity.class.getName(), TestApp.screen(detail));
        // The tapped item's id reaches GoodsDetailActivity twice, as the int cominId and as the
        // string ID, both 7003.
        assertEquals(7003, detail.getIntExtra("cominId", 0));
        assertEquals("7003", detail.getStringExtra("ID"));
    }

    @Test
    public void signingInOnceADayEarnsPoints() {
        String member = TestApp.login();
        IntegralActivity mall = TestApp.open(IntegralActivity.class);
        TestApp.settle();
        Button signIn = (Button) mall.findViewById(R.id.bt_qiandao);
        assertEquals("签到", signIn.getText().toString());
        signIn.performClick();
        TestApp.settle();
        // One sign-in credits 10 points to wallet 02 and relabels the button.
        assertEquals(10, TestApp.store().member(member).balance("02"), 0);
        assertEquals("今日已签到！", signIn.getText().toString());
        IntegralActivity again = TestApp.open(IntegralActivity.class);
        TestApp.settle();
        assertTrue(TestApp.texts(again), TestApp.texts(again).contains("已签到|"));
        assertEquals("今日已签到！", ((Button) again.findViewById(R.id.bt_qiandao)).getText().toString());
        // A second tap on the same day, even from a freshly opened screen, leaves the balance at
        // 10.
        again.findViewById(R.id.bt_qiandao).performClick();
        TestApp.settle();
        assertEquals(10, TestApp.store().member(member).balance("02"), 0);
    }

    @Test
    public void cartOrdersAndPointsDetailOpenTheirScreens() {
        String member = TestApp.register();
        // 350 points go into wallet 02 before logging in, so the mall reads them when it opens.
        TestApp.store().member(member).add("02", 350, "赠送");
        TestApp.login(member);
        IntegralActivity mall = TestApp.open(IntegralActivity.class);
        TestApp.settle();
        assertEquals("350", TestApp.text(mall, R.id.tv_qianjifeng));
        mall.findViewById(R.id.goTop).performClick();
        Intent cart = TestApp.next(mall);
        assertEquals(PokemonShopCarActivity.class.getName(), TestApp.screen(cart));
        assertEquals("ev", cart.getStringExtra("WwwType"));
        mall.findViewById(R.id.tv_buy_msg).performClick();
        Intent orders = TestApp.next(mall);
        assertEquals(ShopOrder.class.getName(), TestApp.screen(orders));
        assertEquals("ev", orders.getStringExtra("WwwType"));
        mall.findViewById(R.id.ll_qianjifeng).performClick();
        Intent detail = TestApp.next(mall);
        assertEquals(ConsumerActivity.class.getName(), TestApp.screen(detail));
        assertEquals("积分详情", detail.getStringExtra("title"));
        // The balance extra is 100 times the points shown on screen: 350 becomes 35000.
        assertEquals("35000", detail.getStringExtra("balance"));
        mall.findViewById(R.id.ll_goback).performClick();
        assertTrue(mall.isFinishing());
    }
}
