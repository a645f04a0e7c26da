package com.calnevan.kangbei.activity.pokemon;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.Shown;
import com.calnevan.kangbei.activity.goods.GoodsDetailActivity;
import com.calnevan.kangbei.activity.mine.EpRechargeActivity;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.activity.mine.wallet.ConsumerActivity;
import com.calnevan.kangbei.activity.order.ShopOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The direct-purchase (jm) mall with its supplier-level upgrade, as the jm cart's back button opens it. */
@RunWith(RobolectricTestRunner.class)
public class PokemonActivityTest {

    /** A member holding this much in the wallet, logged in. */
    public static String memberWith(double wallet) {
        String member = TestApp.register();
        TestApp.store().member(member).add("01", wallet, "充值");
        TestApp.login(member);
        return member;
    }

    private static PopupWindow levels(PokemonActivity mall) {
        mall.findViewById(R.id.pokemon_btn_vip_up).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void showsTheBannerAndTheGoodsOfATab() {
        TestApp.login();
        PokemonActivity mall = TestApp.open(PokemonActivity.class);
        TestApp.settle();
        assertEquals(View.VISIBLE, mall.findViewById(R.id.pokemon_indicator_top).getVisibility());
        mall.findViewById(R.id.pokemon_ll_tea).performClick();
        TestApp.settle();
        RecyclerView goods = (RecyclerView) mall.findViewById(R.id.recycler_view);
        assertTrue(Shown.texts(goods), Shown.texts(goods).startsWith("特级西湖龙井|"));
        goods.getChildAt(0).findViewById(R.id.ll_pokemon_home_goods).performClick();
        Intent detail = Shown.next(mall);
        assertEquals(GoodsDetailActivity.class.getName(), Shown.screen(detail));
        assertEquals(2101, detail.getIntExtra("cominId", 0));
    }

    @Test
    public void theAllTabShowsTheMallsBestSellers() {
        TestApp.login();
        PokemonActivity mall = TestApp.open(PokemonActivity.class);
        TestApp.settle();
        String shown = Shown.texts(mall.findViewById(R.id.recycler_view));
        assertTrue(shown, shown.startsWith("五谷杂粮礼包|"));
    }

    @Test
    public void offersTheLevelsAboveTheMembersOwn() {
        memberWith(0);
        PokemonActivity mall = TestApp.open(PokemonActivity.class);
        TestApp.settle();
        PopupWindow popup = levels(mall);
        String shown = Shown.texts(popup.getContentView());
        assertTrue(shown, shown.contains("铜牌供货商|3500.00元|"));
        assertTrue(shown, shown.contains("中心供货商|200000.00元|"));
        popup.getContentView().findViewById(R.id.jinpai).performClick();
        assertTrue(Shown.texts(popup.getContentView()), Shown.texts(popup.getContentView()).contains("金额：|7500.00元|赠送购物券：|7500|"));
        popup.getContentView().findViewById(R.id.cancle).performClick();
        assertTrue(!popup.isShowing());
    }

    @Test
    public void payingALevelTheWalletCoversGoesToTheSmsCode() {
        String member = memberWith(8000);
        PokemonActivity mall = TestApp.open(PokemonActivity.class);
        TestApp.settle();
        PopupWindow popup = levels(mall);
        popup.getContentView().findViewById(R.id.pay).performClick();
        assertEquals("请选择入驻级别", ShadowToast.getTextOfLatestToast());
        popup.getContentView().findViewById(R.id.jinpai).performClick();
        popup.getContentView().findViewById(R.id.pay).performClick();
        Intent pay = Shown.next(mall);
        assertEquals(PokeActivity.class.getName(), Shown.screen(pay));
        assertEquals("02", pay.getStringExtra("MemberLevelCode"));
        assertEquals(member, pay.getStringExtra("MemberCode"));
        assertEquals(TestApp.store().member(member).token, pay.getStringExtra("token"));
    }

    @Test
    public void aLevelTheWalletDoesNotCoverOffersARecharge() {
        memberWith(5000);
        PokemonActivity mall = TestApp.open(PokemonActivity.class);
        TestApp.settle();
        PopupWindow popup = levels(mall);
        popup.getContentView().findViewById(R.id.jinpai).performClick();
        popup.getContentView().findViewById(R.id.pay).performClick();
        assertTrue(Shown.dialog().contains("余额不足！"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_action).performClick();
        assertEquals(EpRechargeActivity.class.getName(), Shown.screen(Shown.next(mall)));
    }

    @Test
    public void withoutLoginAsksToLogIn() {
        PokemonActivity mall = TestApp.open(PokemonActivity.class);
        TestApp.settle();
        assertEquals("登录失效，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), Shown.screen(Shown.next(mall)));
    }

    @Test
    public void cartOrdersAndCouponsOpenTheirScreens() {
        TestApp.login();
        PokemonActivity mall = TestApp.open(PokemonActivity.class);
        mall.findViewById(R.id.goTop).performClick();
        Intent cart = Shown.next(mall);
        assertEquals(PokemonShopCarActivity.class.getName(), Shown.screen(cart));
        assertEquals("jm", cart.getStringExtra("WwwType"));
        mall.findViewById(R.id.tv_buy_msg).performClick();
        Intent orders = Shown.next(mall);
        assertEquals(ShopOrder.class.getName(), Shown.screen(orders));
        assertEquals("jm", orders.getStringExtra("WwwType"));
        mall.findViewById(R.id.ll_pokemon_tv_fee).performClick();
        Intent coupons = Shown.next(mall);
        assertEquals(ConsumerActivity.class.getName(), Shown.screen(coupons));
        assertEquals("购物券详情", coupons.getStringExtra("title"));
        mall.findViewById(R.id.ll_goback).performClick();
        assertTrue(mall.isFinishing());
    }

    @Test
    public void theNotesPageShowsItsNotes() {
        assertTrue(Shown.texts(TestApp.open(PokemonNotesActivity.class)).contains("说明"));
    }
}
