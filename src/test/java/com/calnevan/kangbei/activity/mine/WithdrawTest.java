/*
 * Checks withdrawing for a member with 500 in wallet 01, and with a bound card and pay password
 * 123456 when member(true) is used. The page is built with a controller and then, through back,
 * paused and resumed and settled before it is read. Tests that change the member in between reuse
 * the same controller and call back again. withdraw fills the amount, picks the first fee option,
 * taps 提现 and types the password into the dialog that opens. The assertions read the store: the 01
 * balance and the withdrawals and bankcards lists.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Member;

import static com.calnevan.kangbei.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdrawing from the wallet: binding the bank card, the withdraw page, the pay password that the
 * server checks, and the details of the withdrawal under review.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /** A logged-in member with 500 in the wallet, a bound bank card and pay password 123456 if ready. */
    private static Member member(boolean ready) {
        Member m = TestApp.store().member(TestApp.login());
        m.add("01", 500, "充值");
        if (ready) {
            // The card is bound by calling BindPurseBankCard directly with the member's token, not
            // through the account screen.
            TestApp.call("/PurseCenterSvr.svc/BindPurseBankCard", "Token", m.token, "Pay09_AccountName", "张三",
                    "Pay09_AccountNo", "6222020200001234567", "Pay09_BankCode", "95588", "Pay09_BankName", "西湖支行",
                    "Pay09_Branch", "西湖支行");
            // The password typed into the withdraw dialog is compared with this payPassword on the
            // store's member.
            m.payPassword = "123456";
        }
        return m;
    }

    /** Opens the withdraw page as the wallet does and waits for its data. */
    private static WithdrawActivity open() {
        return back(Robolectric.buildActivity(WithdrawActivity.class).setup());
    }

    /** The person comes back to the page (from the screen it sent them to) and it has its data. */
    private static WithdrawActivity back(ActivityController<WithdrawActivity> page) {
        // A pause then resume plays returning to the page, and the tests read its data only after
        // this and a settle.
        page.pause().resume();
        TestApp.settle();
        return page.get();
    }

    /** Enters the amount with the fee option, taps 提现 and types the pay password into its dialog. */
    private static void withdraw(WithdrawActivity a, String sum, String password) {
        ((EditText) a.findViewById(R.id.et_money)).setText(sum);
        RadioGroup types = a.findViewById(R.id.rg_layout);
        // The first child of rg_layout is checked as the fee option.
        types.check(types.getChildAt(0).getId());
        a.findViewById(R.id.bt_binding).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog echoes the amount with a ¥ prefix, so 200 shows as ¥200.
        assertEquals("¥" + sum, ((TextView) dialog.findViewById(R.id.textView4)).getText().toString());
        ((EditText) dialog.findViewById(R.id.pet_pwd)).setText(password);
        // The password is only typed and no button is tapped; settling lets whatever the typing
        // started finish before the caller checks.
        TestApp.settle();
    }

    @Test
    public void withdrawPageShowsCardBalanceAndTotal() {
        member(true);
        WithdrawActivity a = open();
        assertEquals("提现", text(a, R.id.tv_main_title));
        assertEquals("西湖支行", text(a, R.id.tv_bankname));
        assertEquals("6222020200001234567", text(a, R.id.tv_bankcard));
        assertEquals("500", text(a, R.id.tv_balance));
        // With no amount typed the total reads ¥0.
        assertEquals("¥0", text(a, R.id.tv_sum));
    }

    @Test
    public void withdrawChecksThePayPasswordAndOpensTheDetails() {
        Member m = member(true);
        WithdrawActivity a = open();
        withdraw(a, "200", "654321");
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
        // The wrong password moves nothing. The right one takes 200, leaving 500 - 200 = 300 and
        // exactly one withdrawal.
        assertEquals(500, m.balance("01"), 0);
        withdraw(a, "200", "123456");
        assertEquals(WithdrawDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(300, m.balance("01"), 0);
        assertEquals(1, m.list("withdrawals").size());
    }

    @Test
    public void withdrawRefusesMoreThanTheBalance() {
        member(true);
        WithdrawActivity a = open();
        ((EditText) a.findViewById(R.id.et_money)).setText("600");
        a.findViewById(R.id.bt_binding).performClick();
        assertEquals("输入的金额大于账户余额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawWithoutPayPasswordSendsToSetItFirst() {
        Member m = member(true);
        // Clearing payPassword after member(true) keeps the bound card but leaves the member with
        // no pay password.
        m.payPassword = null;
        ActivityController<WithdrawActivity> page = Robolectric.buildActivity(WithdrawActivity.class).setup();
        WithdrawActivity a = back(page);
        ((EditText) a.findViewById(R.id.et_money)).setText("200");
        a.findViewById(R.id.bt_binding).performClick();
        assertEquals("您还未设置支付密码", ShadowToast.getTextOfLatestToast());
        Intent set = shadowOf(a).getNextStartedActivity();
        assertEquals(UpdataPwActivity.class.getName(), set.getComponent().getClassName());
        assertEquals("pay", set.getStringExtra("pay"));
        // No password dialog opens when the password is missing.
        assertNull(ShadowDialog.getLatestDialog());
        m.payPassword = "123456";
        // After the password is set, coming back through the same controller lets the withdrawal
        // go through: 500 - 200 = 300.
        withdraw(back(page), "200", "123456");
        assertEquals(300, m.balance("01"), 0);
    }

    @Test
    public void withdrawWithoutCardOpensBindingAndShowsTheRules() {
        Member m = member(false);
        m.payPassword = "123456";
        ActivityController<WithdrawActivity> page = Robolectric.buildActivity(WithdrawActivity.class).setup();
        WithdrawActivity a = back(page);
        // Without a bound card the title is 绑定提现账户, and bt_binding opens WithdrawAccountActivity
        // instead of withdrawing.
        assertEquals("绑定提现账户", text(a, R.id.tv_main_title));
        a.findViewById(R.id.bt_binding).performClick();
        assertEquals(WithdrawAccountActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // This binding leaves out Pay09_Branch, and the page still shows the Pay09_BankName value
        // after back.
        TestApp.call("/PurseCenterSvr.svc/BindPurseBankCard", "Token", m.token, "Pay09_AccountName", "张三",
                "Pay09_AccountNo", "6222020200001234", "Pay09_BankCode", "95533", "Pay09_BankName", "文三支行");
        assertEquals("文三支行", text(back(page), R.id.tv_bankname));
        a.findViewById(R.id.tv_notice).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Binds the card of the name and bank typed on the account screen, as a person does. */
    private static void bind(WithdrawAccountActivity a) {
        ((EditText) a.findViewById(R.id.et_code)).setText("6222020200001234");
        ((Spinner) a.findViewById(R.id.sp_view)).setSelection(2);
        // Settling after choosing spinner item 2 lets the choice take effect before the tap;
        // bindingACardKeepsItForWithdrawals expects this item to save bank code 95588.
        TestApp.settle();
        a.findViewById(R.id.bt_binding).performClick();
        // The account screen finishes once the binding succeeds, and the helper waits for that.
        TestApp.waitFor(a::isFinishing);
    }

    @Test
    public void bindingACardKeepsItForWithdrawals() {
        Member m = member(false);
        WithdrawAccountActivity a = TestApp.open(WithdrawAccountActivity.class);
        ((EditText) a.findViewById(R.id.et_name)).setText("张三");
        ((EditText) a.findViewById(R.id.et_code)).setText("62220202");
        ((EditText) a.findViewById(R.id.et_bank)).setText("西湖支行");
        a.findViewById(R.id.bt_binding).performClick();
        // The eight-digit number 62220202 is refused before bind types the full one.
        assertEquals("请输入正确的银行账户", ShadowToast.getTextOfLatestToast());
        bind(a);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("95588", m.list("bankcards").get(0).get("Pay09_BankCode"));
        assertEquals("6222020200001234", m.list("bankcards").get(0).get("Pay09_AccountNo"));
        // Besides the server record, the name is kept in shared preferences under AccountName.
        assertEquals("张三", SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), "AccountName"));
    }

    @Test
    public void detailsShowTheWithdrawalUnderReview() {
        Member m = member(false);
        WithdrawAccountActivity account = TestApp.open(WithdrawAccountActivity.class);
        ((EditText) account.findViewById(R.id.et_name)).setText("张三");
        ((EditText) account.findViewById(R.id.et_bank)).setText("西湖支行");
        bind(account);
        m.payPassword = "123456";
        // The 250 withdrawal is made by a direct Withdraw call after the password is set, so the
        // details page has one record and 500 - 250 = 250 remain.
        TestApp.call("/MemberCenterSvr.svc/Withdraw", "Token", m.token, "CurrencyCode", "01", "type", "01", "Sum", "250");
        WithdrawDetailActivity a = TestApp.open(WithdrawDetailActivity.class);
        TestApp.waitFor(() -> "250".equals(text(a, R.id.tv_money)));
        assertEquals("张三", text(a, R.id.tv_AccountName));
        String time = (String) m.list("withdrawals").get(0).get("Time");
        // The application time on screen is the Time string stored with the withdrawal, unchanged.
        assertEquals(time, text(a, R.id.tv_applydata));
        // Only the 预计 prefix of the expected arrival time is checked.
        assertTrue(text(a, R.id.tv_accounttime).startsWith("预计"));
        assertEquals(1, m.list("withdrawals").size());
        assertEquals(250, m.balance("01"), 0);
    }
}
