/*
 * Drives the cashier screen through Robolectric against orders and balances held in the TestApp
 * store. The helpers run in sequence: cartOrder fills the cart and creates an order through the
 * server, payPassword sets the member's pay password, cashier opens the screen with the extras the
 * confirmation screen passes, and payFromWallet pays through the password dialog. Balances and the
 * pay password are set before the cashier opens. Each test then checks the latest toast, the next
 * started activity with its extras, or the stored order status and account balances.
 */
package com.calnevan.kangbei.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTaskPaid;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.RechargeActivity;
import com.calnevan.kangbei.activity.mine.UpdataPwActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Member;

import static com.calnevan.kangbei.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cashier (KBOrderPayActivity) as the order confirmation opens it after a cart order. */
@RunWith(RobolectricTestRunner.class)
public class KBOrderPayActivityTest {

    /**
     * Six-digit password that payPassword stores and the wallet tests type.
     * aWrongPayPasswordPaysNothing relies on it differing from 000000, and ShopOrderTest reuses it
     * for its points payment.
     */
    static final String PAY_PASSWORD = "135790";

    /** A cart order of one 燕麦片 (59 + postage 10) or, for ZG, one 有机大米 (99, free postage); returns its number. */
    static String cartOrder(String code, String mall) {
        // Item 1003 goes in for WS and 3001 for any other mall, so ZG and every non-WS value take
        // the same branch throughout this helper.
        KBAffirmOrderTest.cart(code, "WS".equals(mall) ? "1003" : "3001", 1);
        // The order number is the "data" entry of the call's result. Sum already includes postage:
        // WS gives 69.00 = 59 + 10, other malls 99.00 with postage 0. These match the price and
        // postage the tests later pass to cashier.
        return (String) TestApp.call("/OrderCenterSvr.svc/CreateOrder2", "Token", TestApp.store().member(code).token,
                "OrderClassCode", "WS".equals(mall) ? "00" : "04", "Buyer", code, "Receiver", "李四", "Mobile", "13700000002",
                "Sum", "WS".equals(mall) ? "69.00" : "99.00", "Postage", "WS".equals(mall) ? "10" : "0").get("data");
    }

    /** Sets the member's pay password as the pay-password screen does, with the SMS code sent. */
    static void payPassword(String code) {
        // The same token authorises both calls, so the member must already be logged in.
        String token = TestApp.store().member(code).token;
        // The SMS code has to be sent first, because the next call submits lastCode for this
        // member. Swapping the two calls would leave no code to submit.
        TestApp.call("/MemberCenterSvr.svc/SendMoblieCodeForMember", "MemberCode", code, "Token", token);
        TestApp.call("/MemberCenterSvr.svc/IsSetorUdapterPayPassword", "MemberCode", code, "Token", token, "Mobile", code,
                "Code", TestApp.store().lastCode(code), "PayPassword", PAY_PASSWORD, "PruseCode", code);
    }

    /** Opens the cashier as KBAffirmOrder does once the order is made. */
    static KBOrderPayActivity cashier(String no, String storeType, String price, String postage) {
        // The extra keys are the ones the screen reads. AffirmPrice is shown unchanged as the
        // total, so "69.00" stays "69.00". Yunfei is shown after a ￥ sign, so "10" shows "￥10".
        // StoreType chooses the mall.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KBOrderPayActivity.class)
                .putExtra("AffirmPrice", price).putExtra("orderNo", no).putExtra("StoreType", storeType).putExtra("Yunfei", postage);
        KBOrderPayActivity screen = TestApp.open(KBOrderPayActivity.class, intent);
        // Settled before returning so that callers can read the total and the balances straight
        // away, as theCashierShowsTheAmountDueAndTheBalances does.
        TestApp.settle();
        return screen;
    }

    /**
     * Gives the order's live stored map; tests read its status under D001_OrderStatusCode.
     */
    private static Map<String, Object> stored(String code, String no) {
        return ShopOrderTest.stored(code, no);
    }

    /** Pays from the wallet: chooses it, taps 付款 and types the password into the keyboard. */
    static void payFromWallet(KBOrderPayActivity screen, String password) {
        // The wallet row must be chosen before the pay button tv_main_right is tapped. Without a
        // chosen way, payingNeedsAWayToPay shows that only a toast appears.
        screen.findViewById(R.id.rl_pay).performClick();
        screen.findViewById(R.id.tv_main_right).performClick();
        // A dialog counts only once it holds the pet_pwd field, so an earlier dialog without that
        // field is not taken for the keyboard. waitFor returns the dialog itself.
        Dialog keyboard = TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.pet_pwd) != null ? ShadowDialog.getLatestDialog() : null);
        TestApp.settle();
        ((EditText) keyboard.findViewById(R.id.pet_pwd)).setText(password);
        // No further tap follows the typed password; callers wait for the toast or the started
        // activity that the screen produces in response.
        TestApp.settle();
    }

    /**
     * Account 01 with 500 shows in tv_balance and account 02 with 80 in tv_jifen, both without
     * decimals. The total keeps the 69.00 form it was passed in.
     */
    @Test
    public void theCashierShowsTheAmountDueAndTheBalances() {
        String code = TestApp.login();
        Member m = TestApp.store().member(code);
        m.add("01", 500, "充值");
        m.add("02", 80, "赠送");
        KBOrderPayActivity screen = cashier(cartOrder(code, "WS"), "WS", "69.00", "10");
        assertEquals("69.00", text(screen, R.id.tv_cart_total));
        assertEquals("￥10", text(screen, R.id.yunfei));
        assertEquals("500", text(screen, R.id.tv_balance));
        assertEquals("80", text(screen, R.id.tv_jifen));
    }

    /**
     * Tapping pay with no row chosen gives the toast at once, so it is read without waitFor.
     */
    @Test
    public void payingNeedsAWayToPay() {
        String code = TestApp.login();
        KBOrderPayActivity screen = cashier(cartOrder(code, "WS"), "WS", "69.00", "10");
        screen.findViewById(R.id.tv_main_right).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
    }

    /**
     * In the test runtime the screen finds WeChat not installed, so choosing it ends in that toast
     * rather than a payment.
     */
    @Test
    public void weChatPayNeedsWeChat() {
        String code = TestApp.login();
        KBOrderPayActivity screen = cashier(cartOrder(code, "WS"), "WS", "69.00", "10");
        screen.findViewById(R.id.rl_pay_wx).performClick();
        screen.findViewById(R.id.tv_main_right).performClick();
        assertEquals("您未安装微信、请安装微信后选择微信支付!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * PayTaskPaid is not set to true here, so the Alipay step reports failure and the order stays
     * WaitPay.
     */
    @Test
    public void anUnpaidAlipayPaymentLeavesTheOrderUnpaid() {
        String code = TestApp.login();
        String no = cartOrder(code, "WS");
        KBOrderPayActivity screen = cashier(no, "WS", "69.00", "10");
        screen.findViewById(R.id.rl_pay_alipay).performClick();
        screen.findViewById(R.id.tv_main_right).performClick();
        TestApp.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("WaitPay", stored(code, no).get("D001_OrderStatusCode"));
    }

    @Test
    public void aPaidAlipayPaymentOpensThePaidPage() {
        String code = TestApp.login();
        String no = cartOrder(code, "WS");
        KBOrderPayActivity screen = cashier(no, "WS", "69.00", "10");
        // With PayTaskPaid true the Alipay step reports success. The finally block resets it so
        // that later tests get an unpaid result again.
        PayTaskPaid.set(true);
        try {
            screen.findViewById(R.id.rl_pay_alipay).performClick();
            screen.findViewById(R.id.tv_main_right).performClick();
            Intent next = TestApp.waitFor(() -> shadowOf(screen).getNextStartedActivity());
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            assertEquals(AfterPayActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(no, next.getStringExtra("OrderNo"));
        } finally {
            PayTaskPaid.set(false);
        }
    }

    /**
     * Traced: 500 in account 01 minus the 69.00 total leaves 431. The paid page gets the number
     * under OrderNo, while the cashier took it as orderNo.
     */
    @Test
    public void theWalletPaysWithThePayPassword() {
        String code = TestApp.login();
        payPassword(code);
        TestApp.store().member(code).add("01", 500, "充值");
        String no = cartOrder(code, "WS");
        KBOrderPayActivity screen = cashier(no, "WS", "69.00", "10");
        payFromWallet(screen, PAY_PASSWORD);
        Intent next = TestApp.waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(AfterPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(no, next.getStringExtra("OrderNo"));
        assertEquals("Paid", stored(code, no).get("D001_OrderStatusCode"));
        assertEquals(431.0, TestApp.store().member(code).balance("01"), 0.001);
    }

    /**
     * 000000 is not the stored password, so nothing is charged and the order stays WaitPay.
     */
    @Test
    public void aWrongPayPasswordPaysNothing() {
        String code = TestApp.login();
        payPassword(code);
        TestApp.store().member(code).add("01", 500, "充值");
        String no = cartOrder(code, "WS");
        payFromWallet(cashier(no, "WS", "69.00", "10"), "000000");
        TestApp.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("WaitPay", stored(code, no).get("D001_OrderStatusCode"));
    }

    /**
     * The password is set, but nothing is added to account 01, so the 69.00 total is refused with
     * the insufficient-balance toast.
     */
    @Test
    public void tooLittleInTheWalletPaysNothing() {
        String code = TestApp.login();
        payPassword(code);
        String no = cartOrder(code, "WS");
        payFromWallet(cashier(no, "WS", "69.00", "10"), PAY_PASSWORD);
        TestApp.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("WaitPay", stored(code, no).get("D001_OrderStatusCode"));
    }

    /**
     * payPassword is not called, so paying from the wallet sends the member to UpdataPwActivity
     * with the extra pay set to "pay".
     */
    @Test
    public void withoutAPayPasswordTheMemberIsSentToSetOne() {
        String code = TestApp.login();
        KBOrderPayActivity screen = cashier(cartOrder(code, "WS"), "WS", "69.00", "10");
        screen.findViewById(R.id.rl_pay).performClick();
        screen.findViewById(R.id.tv_main_right).performClick();
        Intent next = TestApp.waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
        assertEquals(UpdataPwActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pay", next.getStringExtra("pay"));
    }

    /**
     * The ZG order totals 99.00 with no postage. Choosing vouchers takes the 30 in account 09 off,
     * and the total shows ￥69.00元. The wallet then pays 69: 500 − 69 leaves 431 in account 01, and
     * account 09 drops to 0.
     */
    @Test
    public void brokerVouchersLowerADirectSupplyOrder() {
        String code = TestApp.login();
        payPassword(code);
        Member m = TestApp.store().member(code);
        m.add("01", 500, "充值");
        m.add("09", 30, "经纪人代金券");
        String no = cartOrder(code, "ZG");
        KBOrderPayActivity screen = cashier(no, "ZG", "99.00", "0");
        screen.findViewById(R.id.rl_pay_vouchers).performClick();
        TestApp.waitFor(() -> "￥69.00元".equals(text(screen, R.id.tv_cart_total)));
        payFromWallet(screen, PAY_PASSWORD);
        TestApp.waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals("Paid", stored(code, no).get("D001_OrderStatusCode"));
        assertEquals(431.0, m.balance("01"), 0.001);
        assertEquals(0.0, m.balance("09"), 0.001);
    }

    /**
     * The first gift pack 4001 is marked paid, then a second order for the same pack is opened
     * with StoreType libao and ComID 4001. Choosing the wallet and tapping pay gives the
     * already-bought toast. No pay password is set and the screen is not settled first.
     */
    @Test
    public void aGiftPackBoughtBeforeIsNotPaidAgain() {
        String code = TestApp.login();
        String first = ShopOrderTest.order(code, "4001");
        stubserver.OrderApi.paid(stored(code, first));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KBOrderPayActivity.class).putExtra("AffirmPrice", "398.00")
                .putExtra("orderNo", ShopOrderTest.order(code, "4001")).putExtra("StoreType", "libao")
                .putExtra("Yunfei", "包邮").putExtra("ComID", "4001");
        KBOrderPayActivity screen = TestApp.open(KBOrderPayActivity.class, intent);
        screen.findViewById(R.id.rl_pay).performClick();
        screen.findViewById(R.id.tv_main_right).performClick();
        TestApp.waitFor(() -> "您已购买过该礼包".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void topUpOpensRecharge() {
        String code = TestApp.login();
        KBOrderPayActivity screen = cashier(cartOrder(code, "WS"), "WS", "69.00", "10");
        screen.findViewById(R.id.tv_recharge).performClick();
        // tv_recharge starts RechargeActivity directly; no order state is checked.
        assertEquals(RechargeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheCashierAsksFirst() {
        String code = TestApp.login();
        KBOrderPayActivity screen = cashier(cartOrder(code, "WS"), "WS", "69.00", "10");
        // onKeyDown is called with BACK so that the screen's confirm dialog opens. Its
        // confirm_action shows the leaving toast and finishes the activity.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要离开收银台？", ((TextView) dialog.findViewById(R.id.textView5)).getText().toString());
        dialog.findViewById(R.id.confirm_action).performClick();
        assertEquals("离开支付页面", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
