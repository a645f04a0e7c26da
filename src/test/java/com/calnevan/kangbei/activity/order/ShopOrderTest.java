/*
 * Exercises the member's order list and the order details against orders created through server
 * calls, with state changed by editing the stored order map. rows polls ShopOrder's fragments
 * until the visible tab's list has rows. count leaves out footers. row builds a row view from the
 * adapter so its buttons can be tapped. Tests check toasts, the stored status after a tap and the
 * next started intent. order, pointsOrder and stored are shared with the other order tests.
 */
package com.calnevan.kangbei.activity.order;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.model.AllOrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.OrderApi;

import static com.calnevan.kangbei.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders (ShopOrder with its five tabs, as MineFragment opens it), the rows' buttons and the
 * order details page opened from a row.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {

    /** A gift-pack order of the member through the server, as the order screen makes one; returns its number. */
    public static String order(String code, String comId) {
        // The ComID chooses the gift pack: 4001 comes out at 398.00 and 4002 at 199.00 in the
        // list. The details page joins province, city, district and address with no separator.
        return (String) TestApp.call("/OrderCenterSvr.svc/CreateGiftPackOrder", "MemberCode", code,
                "Token", TestApp.store().member(code).token, "ComID", comId, "ReceiveName", "张三", "ProvinceName", "广东省",
                "CityName", "深圳市", "CityProperName", "南山区", "Address", "科技园1号", "Mobile", "13700000001").get("data");
    }

    /** A points order of two 收纳箱 (400 points each) through the server, as the points store makes one; returns its number. */
    static String pointsOrder(String code) {
        // Sum is the quantity, 2, not an amount. With 400 points each, the cashier later shows
        // 800.00.
        return (String) TestApp.call("/OrderCenterSvr.svc/CreatePointOrder2", "Token", TestApp.store().member(code).token,
                "OrderClassCode", "01", "ComID", "6003", "Sum", "2", "Postage", "0", "Receiver", "张三", "Mobile", "13700000001").get("data");
    }

    /**
     * The live map of the order, so a put on it changes what the server returns next. It is null
     * once the order is deleted.
     */
    public static Map<String, Object> stored(String code, String no) {
        return OrderApi.find(TestApp.store().member(code), no);
    }

    /** The list of the tab shown now, once it has rows. */
    private static ListView rows(ShopOrder screen) {
        return TestApp.waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // Hidden fragments and those without a view are skipped, so the list found belongs
                // to the tab on screen.
                ListView lv = f.isHidden() || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.lv_odetails);
                // A list holding only footers counts as empty, so waitFor keeps polling until real
                // orders load.
                if (lv != null && count(lv) > 0) {
                    return lv;
                }
            }
            return null;
        });
    }

    private static int count(ListView lv) {
        // Footer views are part of the adapter count, so they are subtracted. For example, an
        // adapter of 3 with one footer gives 2 orders.
        return lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    /** The row view of the order at position, as the list makes it. */
    private static View row(ListView lv, int position) {
        // With no convertView the adapter builds a fresh row, and taps on it reach the adapter's
        // own button handlers.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static ShopOrder open(int index) {
        // index is the tab that ShopOrder shows first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopOrder.class).putExtra("index", index);
        return TestApp.open(ShopOrder.class, intent);
    }

    @Test
    public void allOrdersShowsEveryOrderNewestFirst() {
        String code = TestApp.login();
        order(code, "4002");
        // 4001 is created last, so newest first puts 398.00 at position 0 and 199.00 at position
        // 1.
        order(code, "4001");
        ListView lv = rows(open(0));
        TestApp.settle();
        assertEquals(2, count(lv));
        View first = row(lv, 0);
        assertEquals("等待支付", text(first, R.id.tv_orderState));
        assertEquals("398.00", text(first, R.id.tv_Allprice));
        assertEquals("1", text(first, R.id.tv_itemsNum));
        assertEquals("199.00", text(row(lv, 1), R.id.tv_Allprice));
    }

    @Test
    public void eachTabListsTheOrdersOfItsState() {
        String code = TestApp.login();
        String[] states = {"WaitPay", "Send", "Paid", "Success"};
        for (String state : states) {
            // Each state gets its own 4002 order, so every state tab should hold exactly one
            // order.
            stored(code, order(code, "4002")).put("D001_OrderStatusCode", state);
        }
        ShopOrder screen = open(1);
        String[] shown = {"等待支付", "已经发货", "等待发货", "已完成"};
        // Tabs 1 to 4 pair with states[tab - 1] and shown[tab - 1]: WaitPay, Send, Paid and
        // Success. Tab 0 is skipped.
        for (int tab = 1; tab <= 4; tab++) {
            screen.findViewById(TAB_IDS[tab]).performClick();
            ListView lv = rows(screen);
            TestApp.settle();
            assertEquals(1, count(lv));
            assertEquals(shown[tab - 1], text(row(lv, 0), R.id.tv_orderState));
        }
    }

    /**
     * Ids of the five tab headers, indexed as the tab number.
     */
    private static final int[] TAB_IDS = {R.id.tv_order_tab0, R.id.tv_order_tab1, R.id.tv_order_tab2,
            R.id.tv_order_tab3, R.id.tv_order_tab4};

    @Test
    public void aMemberWithoutOrdersIsToldSo() {
        TestApp.login();
        ShopOrder screen = open(0);
        TextView none = TestApp.waitFor(() -> {
            // Only the first fragment is checked; its tv_null turns visible once the list loads
            // empty.
            TextView tv = screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tv_null);
            return tv.getVisibility() == View.VISIBLE ? tv : null;
        });
        assertEquals("你暂时没有任何订单\n快去下单吧", none.getText().toString());
    }

    @Test
    public void tappingAnOrderOpensItsDetails() {
        String code = TestApp.login();
        String no = order(code, "4001");
        ShopOrder screen = open(0);
        ListView lv = rows(screen);
        lv.performItemClick(null, 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDeatils.class.getName(), next.getComponent().getClassName());
        assertEquals(no, next.getStringExtra("OrderNo"));
        // The row passes the order twice, as OrderNo and inside the serialized AllOrderBean.
        assertEquals(no, ((AllOrderBean.DataBean) next.getSerializableExtra("OrderBean")).getD001_OrderNo());
    }

    @Test
    public void payingFromTheListOpensTheCashierWithTheOrder() {
        String code = TestApp.login();
        String no = order(code, "4001");
        ShopOrder screen = open(0);
        View row = row(rows(screen), 0);
        assertEquals("去支付", text(row, R.id.btn_again));
        row.findViewById(R.id.btn_again).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(KBOrderPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(no, next.getStringExtra("orderNo"));
        // AffirmPrice is built from a number, so it reads 398.0, not the list's 398.00.
        assertEquals("398.0", next.getStringExtra("AffirmPrice"));
    }

    @Test
    public void aPointsOrderIsPaidFromItsDetailsWithItsPoints() {
        // A new member gets 1000 in account 02 before logging in. Paying the 800-point order
        // through the details page and its cashier leaves 1000 − 800 = 200.
        String code = TestApp.register();
        TestApp.store().member(code).add("02", 1000, "赠送");
        TestApp.login(code);
        KBOrderPayActivityTest.payPassword(code);
        String no = pointsOrder(code);
        ShopOrder screen = open(0);
        rows(screen).performItemClick(null, 0, 0);
        OrderDeatils details = TestApp.open(OrderDeatils.class, shadowOf(screen).getNextStartedActivity());
        TestApp.settle();
        details.findViewById(R.id.btn_again).performClick();
        KBOrderPayActivity cashier = TestApp.open(KBOrderPayActivity.class, shadowOf(details).getNextStartedActivity());
        TestApp.settle();
        assertEquals("800.00", text(cashier, R.id.tv_cart_total));
        KBOrderPayActivityTest.payFromWallet(cashier, KBOrderPayActivityTest.PAY_PASSWORD);
        TestApp.waitFor(() -> shadowOf(cashier).getNextStartedActivity());
        assertEquals("Paid", stored(code, no).get("D001_OrderStatusCode"));
        assertEquals(200, TestApp.store().member(code).balance("02"), 0);
    }

    @Test
    public void confirmingReceiptFromTheListCompletesTheOrder() {
        String code = TestApp.login();
        String no = order(code, "4002");
        stored(code, no).put("D001_OrderStatusCode", "Send");
        ShopOrder screen = open(0);
        row(rows(screen), 0).findViewById(R.id.btn_again).performClick();
        // The row's button opens a dialog, and its confirm_order button completes the order;
        // ShopOrder is started again afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_order).performClick();
        TestApp.waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Success", stored(code, no).get("D001_OrderStatusCode"));
        assertEquals(ShopOrder.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingAnUnpaidOrderFromTheListRemovesIt() {
        String code = TestApp.login();
        String no = order(code, "4002");
        ShopOrder screen = open(0);
        // An unpaid order's btn_cancel deletes it outright, so stored returns null.
        row(rows(screen), 0).findViewById(R.id.btn_cancel).performClick();
        TestApp.waitFor(() -> "删除订单成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(stored(code, no));
    }

    @Test
    public void anOrderPaidMeanwhileStaysWhenItsDeleteIsRefused() {
        String code = TestApp.login();
        String no = order(code, "4002");
        ShopOrder screen = open(0);
        // The status changes after the list has loaded, so the row still offers delete, but the
        // server refuses it and the list keeps one row.
        stored(code, no).put("D001_OrderStatusCode", "Paid");
        row(rows(screen), 0).findViewById(R.id.btn_cancel).performClick();
        TestApp.waitFor(() -> "删除订单失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count(rows(screen)));
    }

    /** The details page as a row of the list opens it. */
    private static OrderDeatils details(String code, String no) {
        // The stored map is sent through fastjson to JSON and back, giving the same DataBean a row
        // passes, with OrderNo and Sum beside it.
        TestApp.settle();
        AllOrderBean.DataBean bean = com.alibaba.fastjson.JSON.parseObject(
                com.alibaba.fastjson.JSON.toJSONString(stored(code, no)), AllOrderBean.DataBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDeatils.class)
                .putExtra("OrderBean", bean).putExtra("OrderNo", no).putExtra("Sum", bean.getD001_Sum());
        OrderDeatils screen = TestApp.open(OrderDeatils.class, intent);
        TestApp.settle();
        return screen;
    }

    @Test
    public void detailsShowTheOrderAndItsConsignee() {
        String code = TestApp.login();
        String no = order(code, "4001");
        OrderDeatils screen = details(code, no);
        assertEquals("等待付款", text(screen.getWindow().getDecorView(), R.id.tv_orderState));
        assertEquals(no, text(screen.getWindow().getDecorView(), R.id.tv_orderNum));
        assertEquals("张三", text(screen.getWindow().getDecorView(), R.id.tv_affirm_receive));
        assertEquals("广东省深圳市南山区科技园1号", text(screen.getWindow().getDecorView(), R.id.tv_address));
        assertEquals("13700000001", text(screen.getWindow().getDecorView(), R.id.tv_Mobile));
        assertEquals("\u00A50", text(screen.getWindow().getDecorView(), R.id.yunfei).replace(".00", ""));
        screen.findViewById(R.id.btn_again).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(KBOrderPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("398.0", next.getStringExtra("AffirmPrice"));
    }

    @Test
    public void cancellingFromTheDetailsCancelsTheOrder() {
        String code = TestApp.login();
        String no = order(code, "4001");
        OrderDeatils screen = details(code, no);
        // On an unpaid order btn_logistices is the cancel button; the dialog's cancel_action
        // confirms it.
        screen.findViewById(R.id.btn_logistices).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_action).performClick();
        TestApp.waitFor(() -> "取消订单成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Cancel", stored(code, no).get("D001_OrderStatusCode"));
        assertEquals(ShopOrder.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmingReceiptFromTheDetailsCompletesTheOrder() {
        String code = TestApp.login();
        String no = order(code, "4001");
        stored(code, no).put("D001_OrderStatusCode", "Send");
        OrderDeatils screen = details(code, no);
        // With the order at Send, btn_again reads 确定收货 on this page, a different text from the
        // offline details page.
        assertEquals("确定收货", text(screen.getWindow().getDecorView(), R.id.btn_again));
        screen.findViewById(R.id.btn_again).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_order).performClick();
        TestApp.waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Success", stored(code, no).get("D001_OrderStatusCode"));
    }
}
