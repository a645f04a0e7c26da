/*
 * Covers EvOrderPayActivity's payment paths: the displayed amount, the wallet with its SMS code
 * dialog, the shortfall path to WeChat, and a zero amount that goes straight to the code dialog.
 * Most tests open the screen with payment, an intent built from a total and an order number. The
 * wallet test instead uses the intent the cart checkout started, taken from the pokemon tests.
 * Afterwards it checks the stored order and money wallet in TestApp's store.
 */
package com.calnevan.kangbei.activity.ev;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.order.OrderDeatils;
import com.calnevan.kangbei.activity.order.ShopOrder;
import com.calnevan.kangbei.activity.pokemon.PokeMonOrderPayActivityTest;
import com.calnevan.kangbei.activity.pokemon.PokemonActivityTest;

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
import static org.junit.Assert.assertTrue;

/** Paying an EV order, as AffirmOrder opens the payment screen after creating the order. */
@RunWith(RobolectricTestRunner.class)
public class EvOrderPayActivityTest {

    /**
     * Puts totalPrice and OrderNo in a Bundle next to the ev WwwType; totalPrice is a double, so a
     * call such as payment(12.5, ...) keeps the fraction.
     */
    static Intent payment(double total, String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putDouble("totalPrice", total);
        bundle.putString("OrderNo", orderNo);
        return new Intent(RuntimeEnvironment.getApplication(), EvOrderPayActivity.class)
                .putExtra("WwwType", "ev").putExtras(bundle);
    }

    @Test
    public void showsTheAmountAndGoesBackToTheOrder() {
        TestApp.login();
        EvOrderPayActivity pay = TestApp.open(EvOrderPayActivity.class, payment(12.5, "EV0000000000000000001"));
        // The total is shown with two decimals after the currency sign, so 12.5 appears as ￥
        // 12.50.
        assertEquals("￥ 12.50", ((TextView) pay.findViewById(R.id.tv_cart_total)).getText().toString());
        pay.findViewById(R.id.rl_pay_zfb).performClick();
        assertEquals("接口对接中、请等待", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.ll_goback).performClick();
        Intent detail = TestApp.next(pay);
        assertEquals(OrderDeatils.class.getName(), TestApp.screen(detail));
        assertEquals("EV0000000000000000001", detail.getStringExtra("OrderNo"));
        // Going back opens the order's details with both WwwType and getMakes set to ev, and it
        // closes the payment screen.
        assertEquals("ev", detail.getStringExtra("WwwType"));
        assertEquals("ev", detail.getStringExtra("getMakes"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void theCartsOrderIsPaidFromTheWalletWithTheSmsCode() {
        String member = PokemonActivityTest.memberWith(2000);
        Intent payment = PokeMonOrderPayActivityTest.checkout(member, "ev", "7001");
        assertEquals(EvOrderPayActivity.class.getName(), TestApp.screen(payment));
        EvOrderPayActivity pay = TestApp.open(EvOrderPayActivity.class, payment);
        // The wallet balance is shown as the bare number followed by a closing bracket, here
        // 2000).
        assertEquals("2000)", ((TextView) pay.findViewById(R.id.tv_ep_balance)).getText().toString());
        pay.findViewById(R.id.rl_pay_ep).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_Moblie)).setText(TestApp.waitFor(() -> TestApp.store().lastCode(member)));
        dialog.findViewById(R.id.tv_ok_pay).performClick();
        Intent orders = TestApp.waitFor(() -> TestApp.next(pay));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ShopOrder.class.getName(), TestApp.screen(orders));
        assertEquals("ev", orders.getStringExtra("WwwType"));
        Map<String, Object> order = TestApp.store().member(member).list("orders").get(0);
        assertEquals("Paid", order.get("D001_OrderStatusCode"));
        // Paying from wallet 01 takes exactly the order total out of the starting 2000, checked
        // with zero tolerance.
        assertEquals(2000 - payment.getDoubleExtra("totalPrice", 0), TestApp.store().member(member).balance("01"), 0);
    }

    @Test
    public void aWalletShortOfTheAmountIsToldSoAndWeChatIsAskedFor() {
        PokemonActivityTest.memberWith(10);
        EvOrderPayActivity pay = TestApp.open(EvOrderPayActivity.class, payment(12.5, "EV0000000000000000003"));
        pay.findViewById(R.id.rl_pay_ep).performClick();
        // A wallet holding 10 cannot cover 12.5, so the wallet tap is refused with a toast.
        assertEquals("余额不足，请选择其他方式支付或者充值", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.rl_pay_wx).performClick();
        // Choosing WeChat closes this screen at once, but the toast saying payment is being
        // launched comes later, hence the wait.
        assertTrue(pay.isFinishing());
        TestApp.waitFor(() -> "正在调起支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aZeroAmountAsksForTheSmsCodeAtOnce() {
        String member = TestApp.login();
        EvOrderPayActivity pay = TestApp.open(EvOrderPayActivity.class, payment(0, "EV0000000000000000002"));
        // With a zero total the code dialog is already showing when the activity opens, and a code
        // is sent without any tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TestApp.waitFor(() -> TestApp.store().lastCode(member));
        dialog.findViewById(R.id.tv_ok_pay).performClick();
        // Confirming with no code typed is refused; the resend button then reports a code was
        // sent, and the store holds one after settling.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.btn_againMobile).performClick();
        assertEquals("已发送验证码", ShadowToast.getTextOfLatestToast());
        TestApp.settle();
        assertNotNull(TestApp.store().lastCode(member));
        dialog.findViewById(R.id.iv_back).performClick();
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
        // The dialog's back button shows a cancel toast and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
