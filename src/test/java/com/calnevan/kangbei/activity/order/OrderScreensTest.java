/*
 * Opens the pages that follow an order with the extras their callers use, for orders created
 * through KBOrderPayActivityTest and ShopOrderTest helpers. Order state is changed in the stored
 * order map before a page opens: OrderApi.paid, or ship, which sets Send and adds a Delivery
 * entry. Each page therefore loads that state as it starts. Tests then read the shown text, the
 * next started activity with its extras, and the stored order after a tap. The review tests also
 * read the comments seed of the store.
 */
package com.calnevan.kangbei.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.LogisticsActivity;
import com.calnevan.kangbei.activity.MainActivity;
import com.calnevan.kangbei.activity.freeStore.FreeStoreActivity;
import com.calnevan.kangbei.activity.freeStore.IntegralStoreActivity;
import com.calnevan.kangbei.activity.mine.ProductCommentActivity;
import com.calnevan.kangbei.activity.seller.Payments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Area;
import stubserver.OrderApi;

import static com.calnevan.kangbei.TestApp.intent;
import static com.calnevan.kangbei.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pages around a placed order: the paid page (AfterPayActivity), the offline order's details
 * (LineSeller_OrderDeatils), the shipment (LogisticsActivity) and the product review
 * (ProductCommentActivity), each opened as its caller opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    /**
     * Settles after opening so that loaded text can be read at once.
     * thePaidPageLeadsBackToItsStore uses TestApp.open without settling, because it only taps.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T opened = TestApp.open(screen, intent);
        TestApp.settle();
        return opened;
    }

    private static String started(Activity screen) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call
        // returns the activity started after it. anOfflineOrderIsReceived relies on this when it
        // calls started twice.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /** Ships the order as the back office does: a shipment record, and the order is sent. */
    @SuppressWarnings("unchecked")
    private static void ship(String code, String no) {
        // The map is changed in place, so the next server read sees Send and the new Delivery
        // entry. The order must already exist and hold a Delivery list.
        Map<String, Object> o = ShopOrderTest.stored(code, no);
        o.put("D001_OrderStatusCode", "Send");
        ((List<Object>) o.get("Delivery")).add(Area.obj("D007_CompanyName", "顺丰速运", "D007_TransportNo", "SF1001",
                "D007_Optime", "2026-01-05", "Remarks", "运输中"));
    }

    /** AfterPayActivity as the cashier opens it once the wallet has paid. */
    private static Intent paid(String no, String storeType) {
        // Vprice is empty and the postage key is lowercase yunfei here. The order detail link
        // reads OrderNo.
        return intent(AfterPayActivity.class).putExtra("Vprice", "").putExtra("StoreType", storeType)
                .putExtra("yunfei", "10").putExtra("OrderNo", no);
    }

    @Test
    public void thePaidPageSuggestsGoods() {
        String code = TestApp.login();
        AfterPayActivity screen = open(AfterPayActivity.class, paid(KBOrderPayActivityTest.cartOrder(code, "WS"), "WS"));
        // The grid only needs some suggestion; the count is not fixed.
        assertTrue(((GridView) screen.findViewById(R.id.gv_userlike)).getAdapter().getCount() > 0);
    }

    @Test
    public void thePaidPageShowsThePaidOrder() {
        String code = TestApp.login();
        String no = KBOrderPayActivityTest.cartOrder(code, "WS");
        // After OrderApi.paid the details show the waiting-for-shipment state, and the paid amount
        // 69.00 with a ¥ sign.
        OrderApi.paid(ShopOrderTest.stored(code, no));
        AfterPayActivity screen = open(AfterPayActivity.class, paid(no, "WS"));
        screen.findViewById(R.id.tv_order_detail).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The details intent the paid page started is opened unchanged, so its extras are the ones
        // tested here.
        assertEquals("orderPay", next.getStringExtra("fromPage"));
        OrderDeatils details = open(OrderDeatils.class, next);
        assertEquals(no, text(details, R.id.tv_orderNum));
        assertEquals("等待发货", text(details, R.id.tv_orderState));
        assertEquals("¥69.00", text(details, R.id.tv_pay));
        // The pay time label is followed directly by the stored BargainTime, with no space after
        // the colon.
        assertEquals("支付时间 :" + ShopOrderTest.stored(code, no).get("BargainTime"), text(details, R.id.zhifu_time));
        assertEquals("李四", text(details, R.id.tv_affirm_receive));
        details.findViewById(R.id.btn_again).performClick();
        next = shadowOf(details).getNextStartedActivity();
        assertEquals(KBOrderPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(no, next.getStringExtra("orderNo"));
    }

    @Test
    public void thePaidPageShowsAPointsOrdersPoints() {
        String code = TestApp.login();
        String no = ShopOrderTest.pointsOrder(code);
        OrderApi.paid(ShopOrderTest.stored(code, no));
        AfterPayActivity screen = open(AfterPayActivity.class, paid(no, "兑换"));
        screen.findViewById(R.id.tv_order_detail).performClick();
        OrderDeatils details = open(OrderDeatils.class, shadowOf(screen).getNextStartedActivity());
        // 800.0 is 2 × 400 points. TestApp.texts is also the failure message, so a mismatch prints
        // every text of the page.
        assertTrue(TestApp.texts(details), TestApp.texts(details).contains("积分：|800.0|X2|"));
    }

    @Test
    public void thePaidPageLeadsBackToItsStore() {
        String code = TestApp.login();
        String no = KBOrderPayActivityTest.cartOrder(code, "WS");
        String[] stores = {"兑换", "抢购", "WS"};
        Class<?>[] screens = {IntegralStoreActivity.class, FreeStoreActivity.class, MainActivity.class};
        // stores and screens are read in pairs by index, so they must keep the same length and
        // order. The same order number is reused for every pass.
        for (int i = 0; i < stores.length; i++) {
            AfterPayActivity screen = TestApp.open(AfterPayActivity.class, paid(no, stores[i]));
            screen.findViewById(R.id.tv_store).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(stores[i], next.getStringExtra("storeType"));
        }
    }

    /** The offline order's details as the QR payment page opens them. */
    private static LineSeller_OrderDeatils offline(String no) {
        // getMakes set to ORcode is how the QR payment page opens these details.
        return open(LineSeller_OrderDeatils.class, intent(LineSeller_OrderDeatils.class).putExtra("OrderNo", no)
                .putExtra("getMakes", "ORcode"));
    }

    @Test
    public void anOfflineOrderShowsItsTotalsAndIsPaidFromThere() {
        String code = TestApp.login();
        String no = KBOrderPayActivityTest.cartOrder(code, "WS");
        LineSeller_OrderDeatils screen = offline(no);
        assertEquals(no, text(screen, R.id.tv_orderNum));
        // Unpaid: one item, postage 10.00 and total 69.00, which includes the postage.
        assertEquals("等待付款", text(screen, R.id.tv_orderState));
        assertEquals("1", text(screen, R.id.tv_itemsNum));
        assertEquals("10.00", text(screen, R.id.tv_courier));
        assertEquals("69.00", text(screen, R.id.tv_Allprice));
        screen.findViewById(R.id.btn_again).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderPay.class.getName(), next.getComponent().getClassName());
        // totalPrice is passed as a double, 69.0, not as the string total shown on the page.
        assertEquals(69.0, next.getDoubleExtra("totalPrice", 0), 0.001);
        assertEquals(no, next.getStringExtra("OrderNo"));
    }

    @Test
    public void anOfflineOrderIsCancelled() {
        String code = TestApp.login();
        String no = KBOrderPayActivityTest.cartOrder(code, "WS");
        LineSeller_OrderDeatils screen = offline(no);
        screen.findViewById(R.id.tv_delete).performClick();
        // The dialog's cancel_action confirms the cancellation; the order becomes Cancel and
        // ShopOrder is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_action).performClick();
        TestApp.waitFor(() -> "取消订单成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Cancel", ShopOrderTest.stored(code, no).get("D001_OrderStatusCode"));
        assertEquals(ShopOrder.class.getName(), started(screen));
    }

    @Test
    public void anOfflineOrderIsReceived() {
        String code = TestApp.login();
        String no = KBOrderPayActivityTest.cartOrder(code, "WS");
        ship(code, no);
        LineSeller_OrderDeatils screen = offline(no);
        // After ship, the same btn_again reads 确认收货 instead of the pay text, and tapping it opens
        // a confirm dialog.
        assertEquals("确认收货", text(screen, R.id.btn_again));
        screen.findViewById(R.id.btn_again).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_order).performClick();
        TestApp.waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Success", ShopOrderTest.stored(code, no).get("D001_OrderStatusCode"));
        assertEquals(ShopOrder.class.getName(), started(screen));
        // The back button starts Payments, read as the second started activity after ShopOrder.
        screen.findViewById(R.id.btn_main_back).performClick();
        assertEquals(Payments.class.getName(), started(screen));
    }

    @Test
    public void aPaidOfflineOrderIsBoughtAgainAtTheShop() {
        String code = TestApp.login();
        String no = KBOrderPayActivityTest.cartOrder(code, "WS");
        OrderApi.paid(ShopOrderTest.stored(code, no));
        LineSeller_OrderDeatils screen = offline(no);
        assertEquals("等待发货", text(screen, R.id.tv_orderState));
        // For a paid order btn_again goes to Payments instead of OrderPay.
        screen.findViewById(R.id.btn_again).performClick();
        assertEquals(Payments.class.getName(), started(screen));
    }

    /** LogisticsActivity as the order rows open it. */
    private static LogisticsActivity logistics(String no) {
        // WwwType www and ComID 1003 match the item that cartOrder put in the WS cart.
        return open(LogisticsActivity.class, intent(LogisticsActivity.class).putExtra("WwwType", "www")
                .putExtra("OrderNo", no).putExtra("ComID", "1003"));
    }

    @Test
    public void logisticsShowTheShipment() {
        String code = TestApp.login();
        String no = KBOrderPayActivityTest.cartOrder(code, "WS");
        ship(code, no);
        LogisticsActivity screen = logistics(no);
        // Company, number and remarks come from the Delivery entry that ship added.
        assertEquals("顺丰速运", text(screen, R.id.tv_name));
        assertEquals("SF1001", text(screen, R.id.tv_NO));
        assertEquals("运输中", text(screen, R.id.tv_state));
    }

    @Test
    public void anOrderNotShippedIsWaitingForShipment() {
        String code = TestApp.login();
        LogisticsActivity screen = logistics(KBOrderPayActivityTest.cartOrder(code, "WS"));
        // With no Delivery entry, the state shows 待发货 and the number shows 无.
        assertEquals("待发货", text(screen, R.id.tv_state));
        assertEquals("无", text(screen, R.id.tv_NO));
    }

    @Test
    public void logisticsSuggestHotGoods() {
        String no = KBOrderPayActivityTest.cartOrder(TestApp.login(), "WS");
        GridView grid = null;
        // the screen picks one of eight home categories at random; the stand-in has goods in two
        for (int i = 0; i < 60 && (grid == null || grid.getAdapter().getCount() == 0); i++) {
            grid = (GridView) logistics(no).findViewById(R.id.gv_userlike_logistics);
        }
        assertEquals(2, grid.getAdapter().getCount());
        // The row view is built from the adapter, and its name field must not be empty.
        assertTrue(!text(grid.getAdapter().getView(0, null, grid), R.id.txt_goods_name).isEmpty());
    }

    /** The review page as the order rows open it for a product of the order. */
    private static ProductCommentActivity review(String no) {
        // ComID 1003 names the reviewed product, and mallType www names the mall of the order.
        return open(ProductCommentActivity.class, intent(ProductCommentActivity.class).putExtra("OrderNo", no)
                .putExtra("ComID", "1003").putExtra("mallType", "www"));
    }

    @Test
    public void aReviewOfTheProductIsKept() {
        String code = TestApp.login();
        String no = KBOrderPayActivityTest.cartOrder(code, "WS");
        ProductCommentActivity screen = review(no);
        ((EditText) screen.findViewById(R.id.product_et)).setText("燕麦片很好吃");
        screen.findViewById(R.id.sure_tv).performClick();
        TestApp.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        // The kept review is the last entry of the comments seed. It has to carry the text and
        // ComID 1003, and the order's D001_IsAppraise becomes true.
        Map<String, Object> kept = TestApp.store().seed("comments").get(TestApp.store().seed("comments").size() - 1);
        assertEquals("燕麦片很好吃", kept.get("Comment"));
        assertEquals("1003", kept.get("ComID"));
        assertEquals(true, ShopOrderTest.stored(code, no).get("D001_IsAppraise"));
    }

    @Test
    public void anEmptyReviewIsRefused() {
        String code = TestApp.login();
        ProductCommentActivity screen = review(KBOrderPayActivityTest.cartOrder(code, "WS"));
        // With the text field left empty the page refuses at once, so the toast is read without
        // waiting.
        screen.findViewById(R.id.sure_tv).performClick();
        assertEquals("评价不能为空", ShadowToast.getTextOfLatestToast());
    }
}
