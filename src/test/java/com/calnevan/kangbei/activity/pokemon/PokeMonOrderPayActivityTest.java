package com.calnevan.kangbei.activity.pokemon;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.Shown;
import com.calnevan.kangbei.activity.order.OrderDeatils;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Paying a jm order, as AffirmOrder opens the payment screen after creating the order. */
@RunWith(RobolectricTestRunner.class)
public class PokeMonOrderPayActivityTest {

    /** The screen as AffirmOrder opens it, having kept the vouchers left under goodsTicket. */
    static PokeMonOrderPayActivity payment(double total, String orderNo) {
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "goodsTicket", "120.0");
        Bundle bundle = new Bundle();
        bundle.putDouble("totalPrice", total);
        bundle.putString("OrderNo", orderNo);
        return TestApp.open(PokeMonOrderPayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PokeMonOrderPayActivity.class).putExtra("WwwType", "jm").putExtras(bundle));
    }

    @Test
    public void showsTheAmountTheWalletAndTheVouchers() {
        PokemonActivityTest.memberWith(800);
        PokeMonOrderPayActivity pay = payment(596, "JM0000000000000000001");
        assertEquals("￥ 596.00", ((TextView) pay.findViewById(R.id.tv_cart_total)).getText().toString());
        assertEquals("800)", ((TextView) pay.findViewById(R.id.tv_ep_balance)).getText().toString());
        assertEquals("120.0)", ((TextView) pay.findViewById(R.id.tv_coupon_balance)).getText().toString());
        pay.findViewById(R.id.rl_pay_zfb).performClick();
        assertEquals("接口对接中、请等待", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.rl_pay_coupon).performClick();
        assertEquals("购物券支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWalletShortOfTheAmountIsToldSo() {
        PokemonActivityTest.memberWith(100);
        PokeMonOrderPayActivity pay = payment(596, "JM0000000000000000002");
        pay.findViewById(R.id.rl_pay_ep).performClick();
        assertEquals("余额不足，请选择其他方式支付或者充值", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aZeroAmountAsksForTheSmsCodeAtOnce() {
        String member = TestApp.login();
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
    public void backGoesToTheOrder() {
        TestApp.login();
        PokeMonOrderPayActivity pay = payment(596, "JM0000000000000000004");
        pay.findViewById(R.id.ll_goback).performClick();
        Intent detail = Shown.next(pay);
        assertEquals(OrderDeatils.class.getName(), Shown.screen(detail));
        assertEquals("JM0000000000000000004", detail.getStringExtra("OrderNo"));
        assertEquals("jm", detail.getStringExtra("WwwType"));
        assertEquals("jm", detail.getStringExtra("getMakes"));
        assertTrue(pay.isFinishing());
    }
}
