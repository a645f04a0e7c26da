/*
 * Tests the jm mall home screen. It covers the loaded banner and goods list, the supplier-level
 * popup and where its pay button leads, the header filled from the member's tickets and level, the
 * checks on a missing or stale login, and the buttons that open the cart, the orders and the
 * voucher history. memberWith is the helper the other pokemon tests share: it registers a member,
 * credits the given amount to wallet account 01, and logs that member in. levels opens the level
 * popup from the mall's vip button. The upgrade tests chain into PokeActivityTest, whose payment
 * screen the mall opens.
 */
package com.calnevan.kangbei.activity.pokemon;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.goods.GoodsDetailActivity;
import com.calnevan.kangbei.activity.mine.EpRechargeActivity;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.activity.mine.wallet.ConsumerActivity;
import com.calnevan.kangbei.activity.order.ShopOrder;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The direct-purchase (jm) mall with its supplier-level upgrade, as the jm cart's back button opens it. */
@RunWith(RobolectricTestRunner.class)
public class PokemonActivityTest {

    /** A member holding this much in the wallet, logged in. */
    public static String memberWith(double wallet) {
        String member = TestApp.register();
        // Account 01 is the wallet that the payment tests read back with balance("01").
        TestApp.store().member(member).add("01", wallet, "充值");
        TestApp.login(member);
        return member;
    }

    private static PopupWindow levels(PokemonActivity mall) {
        mall.findViewById(R.id.pokemon_btn_vip_up).performClick();
        // The popup is read from the application's shadow as the latest one shown after the click.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void showsTheBannerTheBestSellersAndTheGoodsOfATab() {
        TestApp.login();
        PokemonActivity mall = TestApp.open(PokemonActivity.class);
        TestApp.settle();
        // After settling, the banner indicator is visible.
        assertEquals(View.VISIBLE, mall.findViewById(R.id.pokemon_indicator_top).getVisibility());
        RecyclerView goods = (RecyclerView) mall.findViewById(R.id.recycler_view);
        // the all tab first: the mall's best sellers
        assertTrue(TestApp.texts(goods), TestApp.texts(goods).startsWith("五谷杂粮礼包|"));
        // The tea tab replaces the list with its own goods. Its first item is product 2101, and
        // tapping it opens that product's detail.
        mall.findViewById(R.id.pokemon_ll_tea).performClick();
        TestApp.settle();
        assertTrue(TestApp.texts(goods), TestApp.texts(goods).startsWith("特级西湖龙井|"));
        goods.getChildAt(0).findViewById(R.id.ll_pokemon_home_goods).performClick();
        Intent detail = TestApp.next(mall);
        assertEquals(GoodsDetailActivity.class.getName(), TestApp.screen(detail));
        // cominId travels as an int extra, unlike the string codes in the other intents.
        assertEquals(2101, detail.getIntExtra("cominId", 0));
    }

    @Test
    public void offersTheLevelsAboveTheMembersOwn() {
        // A member with no level is offered levels ranging from 3500 up to 200000.
        memberWith(0);
        PokemonActivity mall = TestApp.open(PokemonActivity.class);
        TestApp.settle();
        PopupWindow popup = levels(mall);
        String shown = TestApp.texts(popup.getContentView());
        assertTrue(shown, shown.contains("铜牌供货商|3500.00元|"));
        assertTrue(shown, shown.contains("中心供货商|200000.00元|"));
        popup.getContentView().findViewById(R.id.jinpai).performClick();
        // Picking jinpai shows its amount, 7500, and the same number of goods tickets given with
        // it.
        assertTrue(TestApp.texts(popup.getContentView()), TestApp.texts(popup.getContentView()).contains("金额：|7500.00元|赠送购物券：|7500|"));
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
        // Pay with no level chosen is refused with a toast, and no screen opens.
        assertEquals("请选择入驻级别", ShadowToast.getTextOfLatestToast());
        popup.getContentView().findViewById(R.id.jinpai).performClick();
        popup.getContentView().findViewById(R.id.pay).performClick();
        // 8000 covers 7500, so the mall goes straight to PokeActivity with code 02 and with the
        // member's code and token from the store.
        Intent pay = TestApp.next(mall);
        assertEquals(PokeActivity.class.getName(), TestApp.screen(pay));
        assertEquals("02", pay.getStringExtra("MemberLevelCode"));
        assertEquals(member, pay.getStringExtra("MemberCode"));
        assertEquals(TestApp.store().member(member).token, pay.getStringExtra("token"));
    }

    @Test
    public void aLevelTheWalletDoesNotCoverOffersARecharge() {
        // 5000 is short of the 7500 for jinpai, so a shortfall dialog appears, and its confirm
        // button leads to recharge.
        memberWith(5000);
        PokemonActivity mall = TestApp.open(PokemonActivity.class);
        TestApp.settle();
        PopupWindow popup = levels(mall);
        popup.getContentView().findViewById(R.id.jinpai).performClick();
        popup.getContentView().findViewById(R.id.pay).performClick();
        assertTrue(TestApp.dialog().contains("余额不足！"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_action).performClick();
        assertEquals(EpRechargeActivity.class.getName(), TestApp.screen(TestApp.next(mall)));
    }

    @Test
    public void theHeaderShowsTheMembersGoodsTicketsAndLevel() {
        // Paying level 01 with exactly 3500 yields the 3500 tickets and the level name that the
        // header shows.
        String member = memberWith(3500);
        PokeActivity pay = PokeActivityTest.upgrade(member, "01");
        PokeActivityTest.enterCode(ShadowDialog.getLatestDialog(), member);
        TestApp.waitFor(pay::isFinishing);
        PokemonActivity mall = TestApp.open(PokemonActivity.class);
        TestApp.settle();
        assertEquals("3500", TestApp.text(mall, R.id.pokemon_tv_fee));
        assertEquals("铜牌供货商", TestApp.text(mall, R.id.pokemon_tv_vip_member));
    }

    @Test
    public void withoutLoginAsksToLogIn() {
        PokemonActivity mall = TestApp.open(PokemonActivity.class);
        TestApp.settle();
        assertEquals("登录失效，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), TestApp.screen(TestApp.next(mall)));
    }

    @Test
    public void aLoginMadeStaleElsewhereAsksToLogInAgain() {
        String member = TestApp.login();
        // A second server login for the same member makes the saved login invalid. The mall then
        // asks for a new login, finishes, and clears MemberCode from preferences.
        TestApp.call("/MemberCenterSvr.svc/LoginS", "MemberCode", member, "LoginPassword", TestApp.PASSWORD);
        PokemonActivity mall = TestApp.open(PokemonActivity.class);
        TestApp.settle();
        assertEquals("登录失效，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), TestApp.screen(TestApp.next(mall)));
        assertTrue(mall.isFinishing());
        assertNull(SharedPreferencesUtil.getString(mall, "MemberCode"));
    }

    @Test
    public void cartOrdersAndCouponsOpenTheirScreens() {
        TestApp.login();
        PokemonActivity mall = TestApp.open(PokemonActivity.class);
        // goTop opens the cart, and tv_buy_msg opens the orders, both for jm. The fee area opens
        // the voucher details, and back finishes the mall.
        mall.findViewById(R.id.goTop).performClick();
        Intent cart = TestApp.next(mall);
        assertEquals(PokemonShopCarActivity.class.getName(), TestApp.screen(cart));
        assertEquals("jm", cart.getStringExtra("WwwType"));
        mall.findViewById(R.id.tv_buy_msg).performClick();
        Intent orders = TestApp.next(mall);
        assertEquals(ShopOrder.class.getName(), TestApp.screen(orders));
        assertEquals("jm", orders.getStringExtra("WwwType"));
        mall.findViewById(R.id.ll_pokemon_tv_fee).performClick();
        Intent coupons = TestApp.next(mall);
        assertEquals(ConsumerActivity.class.getName(), TestApp.screen(coupons));
        assertEquals("购物券详情", coupons.getStringExtra("title"));
        mall.findViewById(R.id.ll_goback).performClick();
        assertTrue(mall.isFinishing());
    }

    @Test
    public void theNotesPageShowsItsNotes() {
        // The notes screen is only checked for containing the 说明 text.
        assertTrue(TestApp.texts(TestApp.open(PokemonNotesActivity.class)).contains("说明"));
    }
}
