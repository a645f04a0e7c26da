/*
 * Tests the old mall's AffirmOrder and OrderPay screens against the stub server's store. Each test
 * builds a member with chosen points ("02") and wallet ("01") balances and a default address. It
 * puts one chosen product in the cart and opens AffirmOrder with the bundle the goods page's
 * buy-now sends. It then asserts on what the screen shows, the order stored for the member and the
 * intent the screen starts. payment() goes one step further: it submits an order and opens
 * OrderPay for it, so the payment tests rely on the submit path too.
 */
package com.calnevan.kangbei.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.MainActivity;
import com.calnevan.kangbei.activity.mine.AddressActivty;
import com.calnevan.kangbei.activity.pokemon.PokeMonOrderPayActivity;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Area;
import stubserver.Member;

import static com.calnevan.kangbei.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old mall's order confirmation (AffirmOrder, as the goods page's buy-now opens it) and its
 * payment page (OrderPay: EP coins with an SMS code, WeChat, Alipay).
 */
@RunWith(RobolectricTestRunner.class)
public class AffirmOrderTest {

    /** A member holding points and wallet money, logged in after they were given. */
    private static String member(double points, double money) {
        // Balances are added before TestApp.login, and the address comes from
        // KBAffirmOrderTest.address, so both order screens show the same consignee.
        String code = TestApp.register();
        Member m = TestApp.store().member(code);
        m.add("02", points, "赠送");
        m.add("01", money, "充值");
        TestApp.login(code);
        KBAffirmOrderTest.address(code);
        return code;
    }

    private static AffirmOrder buyNow(String code) {
        // Default purchase: product 1001 of the www mall at 158.0. The tests below expect a total
        // of 158.00 and a payment of 158.
        return buyNow(code, "www", "1001", 158.0);
    }

    /** Buy now of one product of the old mall wwwType: the cart holds it alone, chosen, and the page opens as the goods page opens it. */
    private static AffirmOrder buyNow(String code, String wwwType, String comId, double price) {
        // The row is Selected and gets a fresh CartCode from next(); the submit test expects the
        // cart empty afterwards.
        TestApp.store().member(code).list("cart").add(Area.obj("CartCode", "c" + TestApp.store().next(), "ComID", comId,
                "ComTitle", "商品" + comId, "ComPicUrl", "/img/goods-" + comId + ".png", "OptionIDCombin", "默认", "Quantity", 1,
                "UnitPrice", price, "Price", price, "mallType", "WS", "WwwType", wwwType, "Selected", true));
        Bundle bundle = new Bundle();
        bundle.putString("Saler", "S001");
        bundle.putInt("Count", 1);
        // comId is parsed to an int, so it must be numeric.
        bundle.putInt("cominId", Integer.parseInt(comId));
        bundle.putString("goodsImg", "");
        bundle.putString("goodsNmae", "商品" + comId);
        bundle.putDouble("totalPrice", price);
        bundle.putString("WwwType", wwwType);
        bundle.putInt("totalCount", 1);
        bundle.putString("Makes", "Makes");
        bundle.putString("RebateToken", "0");
        // isDetail "yes" is the same extra GoodsDetail's buy-now puts on its AffirmOrder intent,
        // as NewYearGoodsTest checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AffirmOrder.class).putExtras(bundle).putExtra("isDetail", "yes");
        AffirmOrder screen = TestApp.open(AffirmOrder.class, intent);
        // Settles so the address and totals are loaded before callers read them.
        TestApp.settle();
        return screen;
    }

    private static Map<String, Object> lastOrder(String code) {
        List<Map<String, Object>> orders = TestApp.store().member(code).list("orders");
        // Takes the newest order. With no orders, get(-1) throws, so callers only use this after a
        // submit has stored one.
        return orders.get(orders.size() - 1);
    }

    @Test
    public void theOrderShowsTheConsigneeAndTheTotalWithPostage() {
        String code = member(0, 0);
        AffirmOrder screen = buyNow(code);
        assertEquals("李四", text(screen, R.id.tv_name));
        // The stored mobile, 13700000002, is shown masked as 1370****002.
        assertEquals("1370****002", text(screen, R.id.tv_Mobile));
        assertEquals("收货地址：广东省深圳市南山区科技园2号", text(screen, R.id.tv_affirm_address));
        assertEquals("￥158.00", text(screen, R.id.tv_pay_Allprice));
        screen.findViewById(R.id.iv_affirm_address).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddressActivty.class.getName(), next.getComponent().getClassName());
        assertEquals("www", next.getStringExtra("WwwType"));
    }

    @Test
    public void submittingMakesTheOrderAndOpensItsPayment() {
        String code = member(0, 0);
        AffirmOrder screen = buyNow(code);
        screen.findViewById(R.id.tv_affirm).performClick();
        // Polls because the order is made asynchronously before OrderPay starts.
        Intent next = TestApp.waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(OrderPay.class.getName(), next.getComponent().getClassName());
        assertEquals(lastOrder(code).get("D001_OrderNo"), next.getStringExtra("OrderNo"));
        assertEquals(158.0, next.getDoubleExtra("totalPrice", 0), 0.001);
        // assertEquals(Object, Object) compares against a boxed Double, so the store must hold
        // D001_Sum as a Double, not an Integer.
        assertEquals(158.0, lastOrder(code).get("D001_Sum"));
        assertTrue(TestApp.store().member(code).list("cart").isEmpty());
    }

    @Test
    public void vouchersPayPartOfTheOrder() {
        String code = member(100, 0);
        AffirmOrder screen = buyNow(code, "www", "1001", 316.0);
        ListView rows = (ListView) screen.findViewById(R.id.lv_affirm);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.my_footer_switch).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // half of 316 may be paid with vouchers, and one more for every ten used: no more than the 100 held
        assertEquals("100", ((TextView) dialog.findViewById(R.id.tvNum)).getText().toString());
        dialog.findViewById(R.id.tvPay).performClick();
        // 316 less the 100 vouchers gives 216.00 to pay.
        assertEquals("￥216.00", text(screen, R.id.tv_pay_Allprice));
        screen.findViewById(R.id.tv_affirm).performClick();
        Intent next = TestApp.waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(216.0, next.getDoubleExtra("totalPrice", 0), 0.001);
        assertEquals(216.0, lastOrder(code).get("D001_Sum"));
        // All 100 points are spent, so the "02" balance ends at 0.
        assertEquals(0, TestApp.store().member(code).balance("02"), 0.001);
        assertEquals("0.0", SharedPreferencesUtil.getString(screen, "Token"));
    }

    @Test
    public void vouchersKeepTheCentsOfTheTotal() {
        String code = member(100, 0);
        // 316.5 less 100 gives 216.50, so the cents of the total survive the voucher deduction.
        AffirmOrder screen = buyNow(code, "www", "1001", 316.5);
        ListView rows = (ListView) screen.findViewById(R.id.lv_affirm);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.my_footer_switch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPay).performClick();
        assertEquals("￥216.50", text(screen, R.id.tv_pay_Allprice));
        screen.findViewById(R.id.tv_affirm).performClick();
        Intent next = TestApp.waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(216.5, next.getDoubleExtra("totalPrice", 0), 0.001);
    }

    @Test
    public void aFranchiseOrderGoesToItsOwnPayment() {
        String code = member(0, 0);
        // A "jm" product 2003 at 699: the order is classed "jm", and payment goes to
        // PokeMonOrderPayActivity instead of OrderPay.
        AffirmOrder screen = buyNow(code, "jm", "2003", 699.0);
        screen.findViewById(R.id.tv_affirm).performClick();
        Intent next = TestApp.waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(PokeMonOrderPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("jm", next.getStringExtra("WwwType"));
        assertEquals("jm", lastOrder(code).get("D001_OrderClassCode"));
        assertEquals(699.0, lastOrder(code).get("D001_Sum"));
    }

    @Test
    public void anOrderWithoutAnAddressIsRefused() {
        String code = member(0, 0);
        // Clears the address member() added, so the screen finds no default address.
        TestApp.store().member(code).list("addresses").clear();
        AffirmOrder screen = buyNow(code);
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.tv_address_null).getVisibility());
        screen.findViewById(R.id.tv_affirm).performClick();
        // Waits for the refusal toast, and only then checks that no order was stored.
        TestApp.waitFor(() -> "获取选择的收货地址失败，请检查收货地址！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestApp.store().member(code).list("orders").isEmpty());
    }

    /** OrderPay as AffirmOrder opens it for the member's new order of 158. */
    private static OrderPay payment(String code) {
        // Makes a real order first, so OrderPay gets a number that exists in the store; 158
        // matches the default buyNow price.
        String no = (String) newOrderNo(code);
        Bundle bundle = new Bundle();
        bundle.putDouble("totalPrice", 158.0);
        bundle.putString("OrderNo", no);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPay.class).putExtra(" ", "www").putExtras(bundle);
        return TestApp.open(OrderPay.class, intent);
    }

    private static Object newOrderNo(String code) {
        AffirmOrder order = buyNow(code);
        order.findViewById(R.id.tv_affirm).performClick();
        // Waiting for the started activity ensures the order is stored before lastOrder reads it.
        TestApp.waitFor(() -> shadowOf(order).getNextStartedActivity());
        return lastOrder(code).get("D001_OrderNo");
    }

    @Test
    public void paymentShowsTheAmountAndTheEpBalance() {
        // A wallet of 500 covers the 158 order; tooFewEpCoinsAreRefused uses 100, which falls
        // short.
        OrderPay screen = payment(member(0, 500));
        assertEquals("￥ 158.00", text(screen, R.id.tv_cart_total));
        assertEquals("500)", text(screen, R.id.tv_ep_balance));
    }

    @Test
    public void epCoinsPayWithTheSmsCode() {
        String code = member(0, 500);
        OrderPay screen = payment(code);
        screen.findViewById(R.id.rl_pay_ep).performClick();
        TestApp.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_Moblie)).setText(TestApp.store().lastCode(code));
        dialog.findViewById(R.id.tv_ok_pay).performClick();
        Intent next = TestApp.waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ShopOrder.class.getName(), next.getComponent().getClassName());
        // A successful payment moves the stored order's status to Paid.
        assertEquals("Paid", lastOrder(code).get("D001_OrderStatusCode"));
    }

    @Test
    public void epPaymentNeedsTheCode() {
        OrderPay screen = payment(member(0, 500));
        screen.findViewById(R.id.rl_pay_ep).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_pay).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tooFewEpCoinsAreRefused() {
        // A wallet of 100 is below 158, so the refusal toast comes on the first tap, before any
        // code dialog.
        OrderPay screen = payment(member(0, 100));
        screen.findViewById(R.id.rl_pay_ep).performClick();
        assertEquals("余额不足，请选择其他方式支付或者充值", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatAndAlipayAreNotThere() {
        OrderPay screen = payment(member(0, 0));
        // Neither option starts a payment here; each shows its own toast, which the test checks.
        screen.findViewById(R.id.rl_pay_wx).performClick();
        assertEquals("您未安装微信、请安装微信后选择微信支付!", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.rl_pay_zfb).performClick();
        assertEquals("接口对接中、请等待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goingBackShowsTheOrdersDetails() {
        String code = member(0, 0);
        OrderPay screen = payment(code);
        screen.findViewById(R.id.ll_goback).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDeatils.class.getName(), next.getComponent().getClassName());
        OrderDeatils details = TestApp.open(OrderDeatils.class, next);
        TestApp.settle();
        assertEquals(lastOrder(code).get("D001_OrderNo"), text(details, R.id.tv_orderNum));
        assertEquals("等待付款", text(details, R.id.tv_orderState));
        assertEquals("李四", text(details, R.id.tv_affirm_receive));
        // The back key on the details screen starts MainActivity with fragid F3, rather than only
        // finishing.
        details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        next = shadowOf(details).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("F3", next.getStringExtra("fragid"));
    }
}
