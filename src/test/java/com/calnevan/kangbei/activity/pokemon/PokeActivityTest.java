/*
 * Exercises the SMS-code payment dialog for supplier-level upgrades against the stub server's
 * store. upgrade builds the intent the mall sends, with the level code, the member code and that
 * member's token from the store. enterCode reads the last code the store holds for the member,
 * types it and confirms. The tests then read toasts, the finishing state, and the wallet balance
 * and level name in the store to see what the payment did. Members come either from memberWith,
 * which registers one with a set wallet, or from TestApp.login.
 */
package com.calnevan.kangbei.activity.pokemon;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.mine.EpRechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Paying a supplier-level upgrade with the SMS code: PokeActivity as the mall's pay button opens
 * it, and the orphan VipUpOrderPay as its host would with a zero total.
 */
@RunWith(RobolectricTestRunner.class)
public class PokeActivityTest {

    static PokeActivity upgrade(String member, String level) {
        return TestApp.open(PokeActivity.class, new Intent(RuntimeEnvironment.getApplication(), PokeActivity.class)
                .putExtra("MemberLevelCode", level).putExtra("MemberCode", member)
                .putExtra("token", TestApp.store().member(member).token));
    }

    /**
     * The code is fetched by waiting, because the screen requests it when it opens and it need not
     * be in the store at once.
     */
    static void enterCode(Dialog dialog, String member) {
        String code = TestApp.waitFor(() -> TestApp.store().lastCode(member));
        ((EditText) dialog.findViewById(R.id.et_Moblie)).setText(code);
        dialog.findViewById(R.id.tv_ok_pay).performClick();
    }

    @Test
    public void theSmsCodePaysTheUpgradeFromTheWallet() {
        String member = PokemonActivityTest.memberWith(8000);
        PokeActivity pay = upgrade(member, "02");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with the field still empty is refused with a toast before any code is
        // entered.
        dialog.findViewById(R.id.tv_ok_pay).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        enterCode(dialog, member);
        TestApp.waitFor(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Member m = TestApp.store().member(member);
        // Level 02 costs 7500 in the mall's level list, so a wallet of 8000 is left with 8000 -
        // 7500 = 500.
        assertEquals(500, m.balance("01"), 0);
        assertEquals("金牌供货商", m.info.get("MemberLeveName"));
    }

    @Test
    public void aWalletShortOfTheFeeOffersARecharge() {
        String member = PokemonActivityTest.memberWith(1000);
        // Level 01 costs 3500, more than the 1000 in the wallet, so the payment fails and the
        // balance stays at 1000.
        PokeActivity pay = upgrade(member, "01");
        enterCode(ShadowDialog.getLatestDialog(), member);
        TestApp.waitFor(() -> TestApp.dialog().contains("余额不足！"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, TestApp.store().member(member).balance("01"), 0);
        // Confirming the shortfall dialog opens the recharge screen and finishes the payment
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_action).performClick();
        assertEquals(EpRechargeActivity.class.getName(), TestApp.screen(TestApp.next(pay)));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void theCodeCanBeSentAgainOrThePaymentCancelled() {
        String member = TestApp.login();
        PokeActivity pay = upgrade(member, "01");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sending the code again and backing out both answer with toasts, and backing out also
        // closes the whole screen.
        dialog.findViewById(R.id.btn_againMobile).performClick();
        assertEquals("已发送验证码", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.iv_back).performClick();
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void theVipPaymentPaysTheLevelItIsOpenedFor() {
        String member = PokemonActivityTest.memberWith(8000);
        Bundle total = new Bundle();
        total.putDouble("totalPrice", 0);
        // The level comes only from the MemberLevelCode extra; no member code or token is passed,
        // so the member paying is the one memberWith logged in.
        TestApp.open(VipUpOrderPay.class, new Intent(RuntimeEnvironment.getApplication(), VipUpOrderPay.class)
                .putExtras(total).putExtra("MemberLevelCode", "02"));
        enterCode(ShadowDialog.getLatestDialog(), member);
        TestApp.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("金牌供货商", TestApp.store().member(member).info.get("MemberLeveName"));
    }

    @Test
    public void theVipPaymentWithAZeroTotalAsksForTheCode() {
        String member = TestApp.login();
        Bundle total = new Bundle();
        total.putDouble("totalPrice", 0);
        // Without a MemberLevelCode extra, the submitted code ends in a failed payment, which the
        // test waits for.
        TestApp.open(VipUpOrderPay.class, new Intent(RuntimeEnvironment.getApplication(), VipUpOrderPay.class).putExtras(total));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_againMobile).performClick();
        assertEquals("已发送验证码", ShadowToast.getTextOfLatestToast());
        enterCode(dialog, member);
        TestApp.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Reshowing the dialog lets the back icon's cancel be checked on a dialog that is visible.
        dialog.show();
        dialog.findViewById(R.id.iv_back).performClick();
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
