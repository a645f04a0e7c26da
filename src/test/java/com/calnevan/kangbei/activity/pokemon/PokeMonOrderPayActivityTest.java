/*
 * Tests the jm order payment screen, opened either directly with a total and order number or after
 * a full checkout. payment builds the bundle the way AffirmOrder passes it. confirmation adds an
 * address and two units of a product through stub-server calls, then walks the cart screen to
 * AffirmOrder. checkout confirms that order to get the payment intent. The tests read the amount,
 * wallet and voucher labels, the dialogs and toasts each pay option produces, and the order and
 * balances the store keeps afterwards. A total of zero and a total under one take different paths
 * for the SMS code.
 */
package com.calnevan.kangbei.activity.pokemon;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.order.AffirmOrder;
import com.calnevan.kangbei.activity.order.OrderDeatils;
import com.calnevan.kangbei.activity.order.ShopOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Paying a jm order, as AffirmOrder opens the payment screen after creating the order. */
@RunWith(RobolectricTestRunner.class)
public class PokeMonOrderPayActivityTest {

    /** The screen as AffirmOrder opens it. */
    static PokeMonOrderPayActivity payment(double total, String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putDouble("totalPrice", total);
        bundle.putString("OrderNo", orderNo);
        // WwwType jm goes as a separate extra, while totalPrice and OrderNo travel in the bundle.
        return TestApp.open(PokeMonOrderPayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PokeMonOrderPayActivity.class).putExtra("WwwType", "jm").putExtras(bundle));
    }

    @Test
    public void showsTheAmountTheWalletAndTheVouchers() {
        PokemonActivityTest.memberWith(800);
        PokeMonOrderPayActivity pay = payment(596, "JM0000000000000000001");
        assertEquals("￥ 596.00", ((TextView) pay.findViewById(R.id.tv_cart_total)).getText().toString());
        // The balance labels carry a trailing bracket, so the expected strings include it. 800 is
        // the wallet memberWith set, and 0 is the vouchers of a member with no level.
        assertEquals("800)", ((TextView) pay.findViewById(R.id.tv_ep_balance)).getText().toString());
        assertEquals("0)", ((TextView) pay.findViewById(R.id.tv_coupon_balance)).getText().toString());
        // The zfb and coupon rows only answer with a toast here; no dialog or screen follows.
        pay.findViewById(R.id.rl_pay_zfb).performClick();
        assertEquals("接口对接中、请等待", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.rl_pay_coupon).performClick();
        assertEquals("购物券支付", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks the member's cart of the mall (jm or ev) out as a person does, through the cart screen
     * and the order confirmation with a new address; returns the payment screen's intent.
     */
    public static Intent checkout(String member, String wwwType, String comId) {
        AffirmOrder confirm = confirmation(member, wwwType, comId);
        // Affirming creates the order, and the payment screen's intent comes after that, so the
        // test waits for it.
        confirm.findViewById(R.id.tv_affirm).performClick();
        return TestApp.waitFor(() -> TestApp.next(confirm));
    }

    /** The order confirmation of two of the product, as the cart screen opens it. */
    private static AffirmOrder confirmation(String member, String wwwType, String comId) {
        String token = TestApp.store().member(member).token;
        // An address is inserted first so the confirmation has one to use for the order.
        TestApp.call("/AddressCenterSvr.svc/InsertAddress", "MemberCode", member, "Token", token, "Name", "李四",
                "Mobile", "13700000002", "ProvinceCode", "广东省", "CityCode", "深圳市", "CountyCode", "南山区", "Address", "科技园2号");
        // The 596 totals asserted below are for these two units of product 2101.
        TestApp.call("/ComCenter.svc/AddToCart", "Comid", comId, "MemberCode", member, "Count", 2, "Token", token);
        PokemonShopCarActivity cart = TestApp.open(PokemonShopCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PokemonShopCarActivity.class).putExtra("WwwType", wwwType));
        TestApp.settle();
        // Selecting all items before going to pay puts the added product into the order.
        cart.findViewById(R.id.all_chekbox).performClick();
        cart.findViewById(R.id.tv_go_to_pay).performClick();
        // The cart only yields an intent, so the test opens AffirmOrder from it and lets it load
        // before returning it.
        AffirmOrder confirm = TestApp.open(AffirmOrder.class, TestApp.waitFor(() -> TestApp.next(cart)));
        TestApp.settle();
        return confirm;
    }

    @Test
    public void theGoodsTicketsOfAJoinedLevelPayPartOfTheOrder() {
        // 3500 is exactly the level 01 fee, so the upgrade leaves 3500 - 3500 = 0 in the wallet
        // and gives the level's 3500 goods tickets.
        String member = PokemonActivityTest.memberWith(3500);
        PokeActivity join = PokeActivityTest.upgrade(member, "01");
        PokeActivityTest.enterCode(ShadowDialog.getLatestDialog(), member);
        TestApp.waitFor(join::isFinishing);
        TestApp.login(member);
        AffirmOrder confirm = confirmation(member, "jm", "2101");
        ((ListView) confirm.findViewById(R.id.lv_affirm)).getChildAt(0).findViewById(R.id.my_footer_switch).performClick();
        Dialog tickets = ShadowDialog.getLatestDialog();
        tickets.findViewById(R.id.rb_b).performClick();
        assertEquals("您的购物券可用数量为：3500.0", TestApp.text(tickets.getWindow().getDecorView(), R.id.dialog_title));
        ((EditText) tickets.findViewById(R.id.et_jm)).setText("100");
        tickets.findViewById(R.id.tv_ok_pay).performClick();
        confirm.findViewById(R.id.tv_affirm).performClick();
        PokeMonOrderPayActivity pay = TestApp.open(PokeMonOrderPayActivity.class, TestApp.waitFor(() -> TestApp.next(confirm)));
        assertEquals("￥ 496.00", TestApp.text(pay, R.id.tv_cart_total));
        assertEquals("3400.0)", TestApp.text(pay, R.id.tv_coupon_balance));
        assertEquals(496.0, TestApp.store().member(member).list("orders").get(0).get("D001_Sum"));
        assertEquals(3400, TestApp.store().member(member).balance("04"), 0);
    }

    @Test
    public void theCartsOrderIsPaidFromTheWalletWithTheSmsCode() {
        String member = PokemonActivityTest.memberWith(1000);
        Intent payment = checkout(member, "jm", "2101");
        PokeMonOrderPayActivity pay = TestApp.open(PokeMonOrderPayActivity.class, payment);
        assertEquals("￥ 596.00", ((TextView) pay.findViewById(R.id.tv_cart_total)).getText().toString());
        // The wallet of 1000 covers 596, so the ep row opens the SMS dialog rather than the
        // shortfall toast.
        pay.findViewById(R.id.rl_pay_ep).performClick();
        Dialog wrong = ShadowDialog.getLatestDialog();
        ((EditText) wrong.findViewById(R.id.et_Moblie)).setText("x" + TestApp.waitFor(() -> TestApp.store().lastCode(member)));
        wrong.findViewById(R.id.tv_ok_pay).performClick();
        // A wrong code closes the dialog, so the ep row must be clicked again to get a new one.
        TestApp.waitFor(() -> !wrong.isShowing());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.rl_pay_ep).performClick();
        TestApp.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_Moblie)).setText(TestApp.store().lastCode(member));
        dialog.findViewById(R.id.tv_ok_pay).performClick();
        Intent orders = TestApp.waitFor(() -> TestApp.next(pay));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ShopOrder.class.getName(), TestApp.screen(orders));
        assertEquals("jm", orders.getStringExtra("WwwType"));
        Map<String, Object> order = TestApp.store().member(member).list("orders").get(0);
        // The order the store marks Paid has the number checkout passed on, and the wallet keeps
        // 1000 - 596 = 404.
        assertEquals(payment.getStringExtra("OrderNo"), order.get("D001_OrderNo"));
        assertEquals("Paid", order.get("D001_OrderStatusCode"));
        assertEquals(404, TestApp.store().member(member).balance("01"), 0);
    }

    @Test
    public void weChatPaymentIsAskedForAndTheScreenCloses() {
        TestApp.login();
        PokeMonOrderPayActivity pay = payment(596, "JM0000000000000000005");
        // The wx row finishes the screen at once, but its toast comes later, so the test waits for
        // it.
        pay.findViewById(R.id.rl_pay_wx).performClick();
        assertTrue(pay.isFinishing());
        TestApp.waitFor(() -> "正在调起支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWalletShortOfTheAmountIsToldSo() {
        PokemonActivityTest.memberWith(100);
        PokeMonOrderPayActivity pay = payment(596, "JM0000000000000000002");
        pay.findViewById(R.id.rl_pay_ep).performClick();
        // 100 is below 596, so the ep row answers with this toast and opens no dialog.
        assertEquals("余额不足，请选择其他方式支付或者充值", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aZeroAmountAsksForTheSmsCodeAtOnce() {
        String member = TestApp.login();
        // A total of 0 opens the code dialog straight away, and a code reaches the store without
        // any click.
        payment(0, "JM0000000000000000003");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(TestApp.waitFor(() -> TestApp.store().lastCode(member)));
        dialog.findViewById(R.id.tv_ok_pay).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.btn_againMobile).performClick();
        assertEquals("已发送验证码", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.iv_back).performClick();
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anAmountUnderOneIsPaidLikeAnyOther() {
        String member = TestApp.login();
        payment(0.5, "JM0000000000000000006");
        TestApp.settle();
        // With 0.5 no dialog opens and no code is sent, unlike the total of 0 above.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(TestApp.store().lastCode(member));
    }

    @Test
    public void backGoesToTheOrder() {
        TestApp.login();
        PokeMonOrderPayActivity pay = payment(596, "JM0000000000000000004");
        // Back opens the order's detail with the same order number and with jm both as WwwType and
        // as getMakes, and it finishes the payment screen.
        pay.findViewById(R.id.ll_goback).performClick();
        Intent detail = TestApp.next(pay);
        assertEquals(OrderDeatils.class.getName(), TestApp.screen(detail));
        assertEquals("JM0000000000000000004", detail.getStringExtra("OrderNo"));
        assertEquals("jm", detail.getStringExtra("WwwType"));
        assertEquals("jm", detail.getStringExtra("getMakes"));
        assertTrue(pay.isFinishing());
    }
}
