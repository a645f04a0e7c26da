/*
 * Tests the OTO cashier as the order confirmation opens it. order() seeds an unpaid "05"-class
 * order of 1999 and 5000 in fund "05" for the logged-in member. cashier() opens
 * OTOOrderPayActivity with the confirmation's extras. The tests then drive the next button, the
 * password dialog and the resulting toasts or started screens. keys() waits for a password dialog
 * other than a given earlier one, because a retry reopens the dialog after a wrong password.
 */
package com.calnevan.kangbei.activity.oto;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.mine.UpdataPwActivity;
import com.calnevan.kangbei.activity.order.AfterPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import stubserver.Area;
import stubserver.Member;

import static com.calnevan.kangbei.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The OTO cashier (OTOOrderPayActivity) as the order confirmation opens it for an OTO ("05") order. */
@RunWith(RobolectricTestRunner.class)
public class OTOOrderPayActivityTest {

    /** A logged-in shop with its join fund and an unpaid OTO order of 1999 (the order confirmation's order). */
    private static Map<String, Object> order(Member m) {
        // The 5000 here is what the cashier shows as "5000元".
        m.add("05", 5000, "进货款");
        // The suffix store().next() % 90 + 10 keeps two digits for a non-negative counter, e.g.
        // next() = 123 gives 33 + 10 = 43, so orders in a run get different numbers.
        Map<String, Object> order = Area.obj("D001_OrderNo", "KB2017010112000000" + (TestApp.store().next() % 90 + 10),
                "D001_OrderDate", Area.now(), "D001_OrderStatusCode", "WaitPay", "D001_OrderClassCode", "05",
                "D001_Sum", 1999.0, "D001_Postage", 0.0, "D001_Points", 0.0, "D001_Saler", "", "D001_Remark", "",
                "D001_IsAppraise", false, "OrderDetail", new ArrayList<>(), "Consignee", Area.obj(),
                "Delivery", new ArrayList<>(), "BargainTime", "");
        // Adding the order to the member's "orders" list is what lets the stub server find it by
        // number.
        m.list("orders").add(order);
        return order;
    }

    private static OTOOrderPayActivity cashier(Map<String, Object> order, String price) {
        // AffirmPrice is the amount charged and shown. With Yunfei "包邮", the first test expects
        // yunfei "0" to be passed on after payment.
        return TestApp.open(OTOOrderPayActivity.class, new Intent(RuntimeEnvironment.getApplication(), OTOOrderPayActivity.class)
                .putExtra("AffirmPrice", price).putExtra("orderNo", (String) order.get("D001_OrderNo"))
                .putExtra("StoreType", "OT").putExtra("Yunfei", "包邮"));
    }

    /** The pay password dialog shown after the one before. */
    private static Dialog keys(Dialog before) {
        return TestApp.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Skipping `before` keeps a retry from returning the earlier dialog, which may still
            // be the latest one until the new dialog shows.
            return d != null && d != before && d.isShowing() && d.findViewById(R.id.pet_pwd) != null ? d : null;
        });
    }

    @Test
    public void orderIsPaidFromTheJoinFundWithThePayPassword() {
        Member m = TestApp.store().member(TestApp.login());
        Map<String, Object> order = order(m);
        OTOOrderPayActivity pay = cashier(order, "1999");
        assertEquals("￥1999.00", text(pay, R.id.tv_total));
        TestApp.waitFor(() -> text(pay, R.id.tv_balance).equals("5000元"));
        // The member has no pay password yet, so next sends them to UpdataPwActivity with the
        // "pay" extra instead of opening the dialog.
        pay.findViewById(R.id.tv_next).performClick();
        Intent setPassword = TestApp.waitFor(() -> shadowOf(pay).getNextStartedActivity());
        assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
        assertEquals(UpdataPwActivity.class.getName(), setPassword.getComponent().getClassName());
        assertEquals("pay", setPassword.getStringExtra("pay"));

        // Setting it in the store is enough; the next click opens the password dialog.
        m.payPassword = "246810";
        pay.findViewById(R.id.tv_next).performClick();
        Dialog keys = keys(null);
        ((EditText) keys.findViewById(R.id.pet_pwd)).setText("111111");
        TestApp.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        pay.findViewById(R.id.tv_next).performClick();
        Dialog again = keys(keys);
        ((EditText) again.findViewById(R.id.pet_pwd)).setText("246810");
        Intent after = TestApp.waitFor(() -> shadowOf(pay).getNextStartedActivity());
        assertEquals(AfterPayActivity.class.getName(), after.getComponent().getClassName());
        assertEquals(order.get("D001_OrderNo"), after.getStringExtra("OrderNo"));
        assertEquals("0", after.getStringExtra("yunfei"));
        assertTrue(pay.isFinishing());
        assertEquals("Paid", order.get("D001_OrderStatusCode"));
        // 5000 − 1999 = 3001 left in fund "05", and the order's status becomes Paid.
        assertEquals(3001, m.balance("05"), 0.001);
    }

    @Test
    public void aTransferUnansweredInTimeTellsThatTheOutcomeIsUnknown() throws Exception {
        Member m = TestApp.store().member(TestApp.login());
        m.payPassword = "246810";
        OTOOrderPayActivity pay = cashier(order(m), "1999");
        TestApp.waitFor(() -> text(pay, R.id.tv_balance).equals("5000元"));
        pay.findViewById(R.id.tv_next).performClick();
        Dialog keys = keys(null);
        // Marks the moment the password is typed; the loop below measures the server's activity
        // against it and gives up 10 s after it.
        long typed = System.currentTimeMillis() + 1;
        ((EditText) keys.findViewById(R.id.pet_pwd)).setText("246810");
        while ((!TestApp.server().quiet(0) || TestApp.server().quiet(System.currentTimeMillis() - typed))
                && System.currentTimeMillis() < typed + 10000) {
            Thread.sleep(10); // until the server has answered the password check
        }
        // While this block holds the store's monitor, the transfer request that follows the
        // password check waits at the server.
        synchronized (TestApp.store()) {
            TestApp.waitFor(() -> !TestApp.server().quiet(0));
            Thread.sleep(10000); // the transfer waits at the server past the app's read timeout (OkHttp's 10 s)
            TestApp.waitFor(() -> "网络异常，支付结果未知，请稍后查看订单状态".equals(ShadowToast.getTextOfLatestToast()));
        }
        // With the outcome unknown, the cashier stays open rather than finishing.
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void nextWaitsForABalanceThatAStaleLoginDidNotGet() {
        String member = TestApp.login();
        Map<String, Object> order = order(TestApp.store().member(member));
        // Logging in again through the API leaves the app holding an older login, which the server
        // then refuses.
        TestApp.call("/MemberCenterSvr.svc/LoginS", "MemberCode", member, "LoginPassword", TestApp.PASSWORD);
        OTOOrderPayActivity pay = cashier(order, "1999");
        TestApp.settle();
        pay.findViewById(R.id.tv_next).performClick();
        // The click reaches the refused balance load, so only the login toast appears and no
        // password dialog is shown.
        TestApp.settle();
        assertEquals("登录失效，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shortFundAndLeavingTheCashier() {
        Member m = TestApp.store().member(TestApp.login());
        // A price of 6000 is more than the 5000 balance, so next refuses with a recharge hint.
        OTOOrderPayActivity pay = cashier(order(m), "6000");
        TestApp.waitFor(() -> text(pay, R.id.tv_balance).equals("5000元"));
        pay.findViewById(R.id.tv_next).performClick();
        assertEquals("您的余额不足,请充值", ShadowToast.getTextOfLatestToast());
        // The back key asks before leaving. Cancel keeps the cashier open; confirm finishes it
        // with a toast.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("确定要离开收银台？", ((TextView) leave.findViewById(R.id.textView5)).getText().toString());
        leave.findViewById(R.id.cancel_action).performClick();
        assertTrue(!pay.isFinishing());
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_action).performClick();
        assertEquals("离开支付页面", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }
}
