/*
 * Opens the balance screens for a member whose points ledger holds +300 and then -100, and checks
 * each screen against those two entries. Two tests log the member in again directly through LoginS
 * so that the token the app holds is no longer current. One of them expects the page to show no
 * profile. The other expects the list to load once TestApp.login restores the session and a scroll
 * asks again. The recharge tests check the record saved in the member's recharges list and the
 * balance of 01.
 */
package com.calnevan.kangbei.activity.mine;

import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.freeStore.IntegralRuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Member;

import static com.calnevan.kangbei.TestApp.intent;
import static com.calnevan.kangbei.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The balance detail screens (my points, the EP / points / ticket details, the consumption-ticket
 * detail) and the EP recharge by WeChat, whose stand-in leaves the order unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletDetailTest {

    /** A logged-in member who got 300 points and spent 100 of them. */
    private static Member member() {
        Member m = TestApp.store().member(TestApp.login());
        m.info.put("NickName", "小康");
        // The net points are 300 - 100 = 200, the tv_integral value that
        // myPointsShowsBalanceHistoryAndRules waits for.
        m.add("02", 300, "签到送积分");
        m.add("02", -100, "积分兑换");
        return m;
    }

    @Test
    public void myPointsShowsBalanceHistoryAndRules() {
        member();
        IntegralmineActivity a = TestApp.open(IntegralmineActivity.class, intent(IntegralmineActivity.class).putExtra("title", "消费券"));
        ListView list = a.findViewById(R.id.lv_integral);
        TestApp.waitFor(() -> "200".equals(text(a.getWindow().getDecorView(), R.id.tv_integral)) && list.getAdapter() != null);
        TestApp.waitFor(() -> "小康".equals(text(a.getWindow().getDecorView(), R.id.tv_username)));
        assertEquals(2, list.getAdapter().getCount());
        // Position 0 holds 积分兑换, the entry added last, so the newest entry comes first.
        assertEquals("积分兑换", text(list.getAdapter().getView(0, null, list), R.id.consumerdetailreel));
        a.findViewById(R.id.tv_rule).performClick();
        assertEquals(IntegralRuleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myPointsLeftBeforeItsRepliesOrRefusedToAStaleLoginShowsNoProfile() {
        Member m = member();
        ActivityController<IntegralmineActivity> left;
        // The page is built, finished and destroyed inside a block synchronized on the store, so
        // any reply that needs the store's lock comes after the page has gone.
        synchronized (TestApp.store()) {
            left = Robolectric.buildActivity(IntegralmineActivity.class, intent(IntegralmineActivity.class)).setup();
            left.get().finish();
            left.pause().stop().destroy();
        }
        TestApp.settle();
        // This direct LoginS call happens outside TestApp's session, so the token the app holds
        // goes stale and the page opened next must leave tv_username empty.
        TestApp.call("/MemberCenterSvr.svc/LoginS", "MemberCode", m.code, "LoginPassword", TestApp.PASSWORD);
        IntegralmineActivity a = TestApp.open(IntegralmineActivity.class);
        TestApp.settle();
        assertEquals("", text(a.getWindow().getDecorView(), R.id.tv_username));
    }

    @Test
    public void detailListsTheLedgerNamedByDetailName() {
        member();
        // DetailName Ev selects the points ledger, which is titled 积分明细.
        EpDetailActivity a = TestApp.open(EpDetailActivity.class, intent(EpDetailActivity.class).putExtra("DetailName", "Ev"));
        assertEquals("积分明细", text(a.getWindow().getDecorView(), R.id.tv_epdail_title));
        ListView list = a.findViewById(R.id.lv_epdetail);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("收入", text(row, R.id.epdetailreel));
        // Row 1 is the older entry, shown with an explicit sign as +300 under 收入, and row 0 is the
        // -100 spend.
        assertEquals("+300", text(row, R.id.epdetailmoney));
        assertEquals("-100", text(list.getAdapter().getView(0, null, list), R.id.epdetailmoney));
    }

    @Test
    public void aPageRefusedToAStaleLoginIsAskedForAgain() {
        Member m = member();
        TestApp.call("/MemberCenterSvr.svc/LoginS", "MemberCode", m.code, "LoginPassword", TestApp.PASSWORD);
        EpDetailActivity a = TestApp.open(EpDetailActivity.class, intent(EpDetailActivity.class).putExtra("DetailName", "Ev"));
        TestApp.settle();
        // Logging the same member back in through TestApp makes the next request from the open
        // page succeed.
        TestApp.login(m.code);
        ListView list = a.findViewById(R.id.lv_epdetail);
        // The scroll listener is read from AbsListView's mOnScrollListener field by reflection,
        // and an idle state makes the page request its rows again.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void detailWithoutRowsSaysSo() {
        member();
        EpDetailActivity a = TestApp.open(EpDetailActivity.class, intent(EpDetailActivity.class).putExtra("DetailName", "购物劵"));
        assertEquals("购物券明细", text(a.getWindow().getDecorView(), R.id.tv_epdail_title));
        // The member has no entries in this ledger, so the page shows tv_no_detail instead of
        // rows.
        TestApp.waitFor(() -> a.findViewById(R.id.tv_no_detail).getVisibility() == View.VISIBLE);
    }

    @Test
    public void consumptionTicketDetailListsTheRows() {
        member();
        ConsumerDetailActivity a = TestApp.open(ConsumerDetailActivity.class);
        ListView list = a.findViewById(R.id.lv_consumer);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 2);
        // The adapter has both rows before the ListView has laid them out, so settling is needed
        // before getChildCount is checked.
        TestApp.settle();
        assertEquals(2, list.getChildCount());
        assertEquals("-100", text(list.getChildAt(0), R.id.consumerdetailmoney));
    }

    @Test
    public void epRechargeOrdersAWeChatPaymentThatStaysUnpaid() {
        Member m = member();
        EpRechargeActivity a = TestApp.open(EpRechargeActivity.class);
        assertEquals(m.code, text(a.getWindow().getDecorView(), R.id.et_account));
        a.findViewById(R.id.btn_ep_100).performClick();
        a.findViewById(R.id.btn_ep_wx).performClick();
        // Tapping WeChat with 100 chosen finishes the page at once, and the recharge record
        // reaches the store later, which is why the next line waits for it.
        assertTrue(a.isFinishing());
        TestApp.waitFor(() -> !m.list("recharges").isEmpty());
        assertEquals("未支付", m.list("recharges").get(0).get("Status"));
        assertEquals(100, (double) m.list("recharges").get(0).get("Sum"), 0);
        // The order stays 未支付, so the wallet 01 balance is untouched at 0.
        assertEquals(0, m.balance("01"), 0);
    }

    @Test
    public void epRechargeNeedsAnAmountAndHasNoAlipay() {
        member();
        EpRechargeActivity a = TestApp.open(EpRechargeActivity.class);
        a.findViewById(R.id.btn_ep_wx).performClick();
        assertEquals("请选择充值金额！", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_ep_ohter)).setText("3000");
        // 3000 is over the 2000 limit that the toast names.
        a.findViewById(R.id.btn_ep_wx).performClick();
        assertEquals("充值金额不能超过2000！", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btn_ep_zfb).performClick();
        // Only the 支付宝支付 part of the Alipay toast is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("支付宝支付"));
    }
}
