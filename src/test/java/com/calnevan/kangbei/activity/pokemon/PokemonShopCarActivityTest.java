/*
 * Drives the cart screen of both malls against the stub server. memberWithCart seeds a logged-in
 * member's cart through the AddToCart service, and cart opens the screen for one mall and waits
 * for its loading to finish. The tests then press its check boxes, edit toggle, quantity, delete,
 * favourite and pay buttons. items picks the item rows out of the cart's list, and cartOnServer
 * reads back what the stub store holds, so the tests can check both the screen and the server.
 * memberWithCart must run before cart, or the cart opens with none of the seeded goods.
 */
package com.calnevan.kangbei.activity.pokemon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.ev.IntegralActivity;
import com.calnevan.kangbei.activity.home.MsgPushActivity;
import com.calnevan.kangbei.activity.order.AffirmOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jm and ev malls' cart, as the malls' cart buttons open it. */
@RunWith(RobolectricTestRunner.class)
public class PokemonShopCarActivityTest {

    /** A logged-in member whose cart holds these goods (one of each, two of the first). */
    private static String memberWithCart(String... comIds) {
        // Logs in first so the member's token exists before any AddToCart call uses it.
        String member = TestApp.login();
        for (int i = 0; i < comIds.length; i++) {
            // Only the first good gets a count of 2. With goods 2101 and 2003 this gives
            // quantities 2 and 1, which the totals in the selection and checkout tests depend on.
            TestApp.call("/ComCenter.svc/AddToCart", "Comid", comIds[i], "MemberCode", member, "Count", i == 0 ? 2 : 1,
                    "Token", TestApp.store().member(member).token);
        }
        return member;
    }

    private static PokemonShopCarActivity cart(String wwwType) {
        // The WwwType extra picks which mall's cart is shown, "jm" or "ev" in these tests.
        PokemonShopCarActivity cart = TestApp.open(PokemonShopCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PokemonShopCarActivity.class).putExtra("WwwType", wwwType));
        TestApp.settle();
        return cart;
    }

    /** The item rows of the cart, in order. */
    private static List<View> items(PokemonShopCarActivity cart) {
        List<View> rows = new ArrayList<>();
        ViewGroup list = (ViewGroup) cart.findViewById(R.id.exListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows holding a check box count as items, and every other child of the list is
            // skipped. So index 0 is the first item, not the first child of the list.
            if (list.getChildAt(i).findViewById(R.id.check_box) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<Object> cartOnServer(String member) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> row : TestApp.store().member(member).list("cart")) {
            ids.add(row.get("ComID"));
        }
        return ids;
    }

    @Test
    public void showsTheMallsGoodsByShop() {
        // Three goods are seeded but only two are expected in the jm cart; 7001 is the good that
        // the ev cart test later favourites.
        memberWithCart("2101", "2003", "7001");
        PokemonShopCarActivity cart = cart("jm");
        String shown = TestApp.texts(cart);
        // The shown text is passed as the failure message so a failing run prints what the screen
        // held.
        assertTrue(shown, shown.contains("特级西湖龙井|"));
        assertTrue(shown.contains("体验店足浴盆|"));
        assertTrue(!shown.contains("纯棉T恤"));
    }

    @Test
    public void anEmptyCartSaysSoAndOneWithoutLoginAsksForIt() {
        // With no login yet, the cart only toasts the login prompt. The second open, after logging
        // in, finds an empty cart.
        cart("ev");
        assertEquals("未登陆哦，亲", ShadowToast.getTextOfLatestToast());
        TestApp.login();
        PokemonShopCarActivity cart = cart("ev");
        assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_cart_empty).getVisibility());
    }

    @Test
    public void aLoginMadeStaleElsewhereShowsNoCartToEdit() {
        String member = memberWithCart("2101");
        // Logging in again through the service makes a new login, so the token the app holds is
        // out of date. The cart request is then refused, and neither the edit toggle nor the cart
        // list is shown.
        TestApp.call("/MemberCenterSvr.svc/LoginS", "MemberCode", member, "LoginPassword", TestApp.PASSWORD);
        PokemonShopCarActivity cart = cart("jm");
        assertEquals(View.GONE, cart.findViewById(R.id.subtitle).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.ll_cart).getVisibility());
    }

    @Test
    public void selectingAllTotalsTheChosenGoods() {
        memberWithCart("2101", "2003");
        PokemonShopCarActivity cart = cart("jm");
        cart.findViewById(R.id.all_chekbox).performClick();
        // 2101 costs 298 each (596 for two, as the checkout test shows). Two of it plus one 2003
        // at 699 gives 596 + 699 = 1295, and both rows count toward the pay button.
        assertEquals("￥1295.00", ((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString());
        assertEquals("结算(2)", ((TextView) cart.findViewById(R.id.tv_go_to_pay)).getText().toString());
        cart.findViewById(R.id.subtitle).performClick();
        items(cart).get(0).findViewById(R.id.tv_add).performClick();
        // One more 2101 at 298 raises the total from 1295 to 1593.
        assertEquals("￥1593.00", ((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString());
        items(cart).get(1).findViewById(R.id.tv_goods_delete).performClick();
        // Removing the 2003 row takes its 699 off: 1593 - 699 = 894.
        assertEquals("￥894.00", ((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString());
        // Runs pending main-thread work so the list is redrawn without the deleted row before its
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!TestApp.texts(cart).contains("体验店足浴盆"));
    }

    @Test
    public void checkingOutOneShopsGoodsConfirmsTheOrder() {
        String member = memberWithCart("2101", "2003");
        PokemonShopCarActivity cart = cart("jm");
        cart.findViewById(R.id.tv_go_to_pay).performClick();
        assertEquals("请选择购买的商品", ShadowToast.getTextOfLatestToast());
        items(cart).get(0).findViewById(R.id.check_box).performClick();
        cart.findViewById(R.id.tv_go_to_pay).performClick();
        // The order screen starts only after the server call returns, so the test polls for the
        // next started intent.
        Intent order = TestApp.waitFor(() -> TestApp.next(cart));
        assertEquals(AffirmOrder.class.getName(), TestApp.screen(order));
        Bundle extras = order.getExtras();
        assertEquals(2101, extras.getInt("cominId"));
        assertEquals(2, extras.getInt("Count"));
        assertEquals(596, extras.getDouble("totalPrice"), 0);
        assertEquals("jm", extras.getString("WwwType"));
        // Only the ticked first item is marked selected in the stored cart; the other stays
        // unselected.
        assertEquals(Boolean.TRUE, TestApp.store().member(member).list("cart").get(0).get("Selected"));
        assertEquals(Boolean.FALSE, TestApp.store().member(member).list("cart").get(1).get("Selected"));
    }

    @Test
    public void goodsOfTwoShopsAreNotCheckedOutTogether() {
        memberWithCart("2101", "2003");
        PokemonShopCarActivity cart = cart("jm");
        // Ticking all chooses goods of two shops, which the pay button refuses with a dialog
        // instead of opening a new screen.
        cart.findViewById(R.id.all_chekbox).performClick();
        cart.findViewById(R.id.tv_go_to_pay).performClick();
        assertTrue(TestApp.dialog(), TestApp.dialog().contains("一次只能结算一个店铺的商品"));
    }

    @Test
    public void deletingRemovesTheChosenGoodsFromTheCart() {
        String member = memberWithCart("2101", "2003", "7001");
        PokemonShopCarActivity cart = cart("jm");
        cart.findViewById(R.id.subtitle).performClick();
        assertEquals("完成", ((TextView) cart.findViewById(R.id.subtitle)).getText().toString());
        cart.findViewById(R.id.tv_delete).performClick();
        assertEquals("请选择要删除的商品", ShadowToast.getTextOfLatestToast());
        cart.findViewById(R.id.all_chekbox).performClick();
        cart.findViewById(R.id.tv_delete).performClick();
        assertTrue(TestApp.dialog().contains("您确定要将这些商品从购物车中移除吗？"));
        // Confirming the dialog sends the delete, and settle waits for the reply before the server
        // is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_action).performClick();
        TestApp.settle();
        assertEquals(1, cartOnServer(member).size());
        // Only jm goods were chosen, so the ev good 7001 stays in the server cart while the jm
        // cart shows as empty.
        assertEquals("7001", cartOnServer(member).get(0));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_cart_empty).getVisibility());
        cart.findViewById(R.id.subtitle).performClick();
        assertEquals("编辑", ((TextView) cart.findViewById(R.id.subtitle)).getText().toString());
    }

    @Test
    public void deletingOneRowInEditModeRemovesItFromTheCart() {
        String member = memberWithCart("2101", "2003");
        PokemonShopCarActivity cart = cart("jm");
        cart.findViewById(R.id.subtitle).performClick();
        items(cart).get(1).findViewById(R.id.tv_goods_delete).performClick();
        TestApp.settle();
        assertEquals(Arrays.asList("2101"), cartOnServer(member));
        // A newly opened cart reloads from the server, which shows the removal was stored and not
        // only hidden.
        assertTrue(!TestApp.texts(cart("jm")).contains("体验店足浴盆"));
    }

    @Test
    public void oneChosenItemMovesToTheFavourites() {
        String member = memberWithCart("7001", "7003");
        PokemonShopCarActivity cart = cart("ev");
        cart.findViewById(R.id.tv_save).performClick();
        assertEquals("还没有勾选商品哦", ShadowToast.getTextOfLatestToast());
        // Ticking all chooses two goods, and this is refused because only one good may be
        // favourited at a time.
        cart.findViewById(R.id.all_chekbox).performClick();
        cart.findViewById(R.id.tv_save).performClick();
        assertEquals("亲，一次只能收藏一款商品哦！", ShadowToast.getTextOfLatestToast());
        // Tapping the all box a second time clears every tick, so only the first item is chosen
        // next.
        cart.findViewById(R.id.all_chekbox).performClick();
        items(cart).get(0).findViewById(R.id.check_box).performClick();
        cart.findViewById(R.id.tv_save).performClick();
        TestApp.settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("7001", TestApp.store().member(member).list("favorites").get(0).get("ComID"));
        // The favourited good leaves the cart, and the pay count drops to 0 because nothing is
        // chosen any more.
        assertEquals(1, cartOnServer(member).size());
        assertEquals("结算(0)", ((TextView) cart.findViewById(R.id.tv_go_to_pay)).getText().toString());
    }

    @Test
    public void messagesAndBackLeadToTheirScreens() {
        TestApp.login();
        PokemonShopCarActivity jm = cart("jm");
        jm.findViewById(R.id.imageView2).performClick();
        assertEquals(MsgPushActivity.class.getName(), TestApp.screen(TestApp.next(jm)));
        // Back leads to a different screen for each mall: the jm cart goes to PokemonActivity and
        // the ev cart to IntegralActivity. Both carts finish.
        jm.findViewById(R.id.ll_goback).performClick();
        assertEquals(PokemonActivity.class.getName(), TestApp.screen(TestApp.next(jm)));
        PokemonShopCarActivity ev = cart("ev");
        ev.findViewById(R.id.ll_goback).performClick();
        assertEquals(IntegralActivity.class.getName(), TestApp.screen(TestApp.next(ev)));
        assertTrue(jm.isFinishing() && ev.isFinishing());
    }
}
