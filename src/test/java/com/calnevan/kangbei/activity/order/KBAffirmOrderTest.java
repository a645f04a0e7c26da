/*
 * Tests KBAffirmOrder, the order confirmation opened either from the cart with a list of chosen
 * rows or from a goods page with one AddShopCarBean. The helpers seed the stub store with an
 * address and with cart rows priced from the seeded goods. They also build the extras those entry
 * screens send. submit taps confirm and waits for the cashier intent. The tests assert on the
 * displayed totals and the stored order. They also check refusals for a missing address, too few
 * points, and a repeat zero-price or gift-pack purchase.
 */
package com.calnevan.kangbei.activity.order;

import android.content.Intent;
import android.os.Bundle;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.model.AddShopCarBean;
import com.calnevan.kangbei.model.ShopCarListResponseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Area;
import stubserver.OrderApi;

import static com.calnevan.kangbei.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order confirmation (KBAffirmOrder) as the cart and the goods pages open it: items, postage,
 * discount, address, and the order made for each kind of purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class KBAffirmOrderTest {

    /** Gives the member a default address, as the address screens keep it. */
    static void address(String code) {
        // IsDefault true makes this the address the screens pick. AffirmOrderTest expects this
        // name, this address and the masked mobile.
        TestApp.store().member(code).list("addresses").add(Area.obj("ID", 1, "Name", "李四", "Mobile", "13700000002",
                "Province", "广东省", "City", "深圳市", "Area", "南山区", "Street", "", "Address", "科技园2号", "IsDefault", true));
    }

    /** Puts count of the product in the member's new cart, chosen, as the cart keeps it; returns the row as the cart lists it. */
    static ShopCarListResponseBean cart(String code, String comId, int count) {
        // The unit price is the goods' MartPrice read through Area.num, and Price is that times
        // count; two at 80 would give 160.
        Map<String, Object> g = TestApp.store().find("goods", "ComID", comId);
        double unit = Area.num(g.get("MartPrice"));
        // The store row and the returned bean carry the same ComID, title and quantity, so the
        // screen and the stub server agree on what is bought.
        TestApp.store().member(code).list("cart").add(Area.obj("CartCode", String.valueOf(TestApp.store().next()),
                "ComID", comId, "ComTitle", g.get("ComTitle"), "ComPicUrl", g.get("Img"), "OptionIDCombin", "默认",
                "Quantity", count, "UnitPrice", unit, "Price", unit * count, "mallType", g.get("mallType"),
                "WwwType", "www", "Selected", true));
        ShopCarListResponseBean row = new ShopCarListResponseBean();
        row.setComID(comId);
        row.setComTitle((String) g.get("ComTitle"));
        row.setComPicUrl("");
        row.setOptionIDCombin("默认");
        row.setQuantity("" + count);
        // Concatenating a double gives text such as "160.0".
        row.setPrice("" + unit * count);
        return row;
    }

    /** Opens the page as NewShopCarActivity checks out the chosen rows of a mall. */
    private static KBAffirmOrder fromCart(String mallType, ShopCarListResponseBean... rows) {
        Bundle bundle = new Bundle();
        // The rows travel as a Parcelable ArrayList under "shop2affirm"; StoreType and mallType
        // both carry the mall type.
        bundle.putParcelableArrayList("shop2affirm", new ArrayList<>(java.util.Arrays.asList(rows)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KBAffirmOrder.class)
                .putExtra("StoreType", mallType).putExtra("mallType", mallType).putExtras(bundle);
        KBAffirmOrder screen = TestApp.open(KBAffirmOrder.class, intent);
        TestApp.settle();
        return screen;
    }

    /** Opens the page as KBGoodsDetail's buy buttons do for one product. */
    private static KBAffirmOrder fromGoods(String storeType, String comId, String price) {
        AddShopCarBean bean = new AddShopCarBean();
        bean.setComID(comId);
        bean.setComTitle("商品" + comId);
        bean.setComPicUrl("");
        bean.setOptionIDCombin("默认");
        bean.setQuantity("1");
        bean.setPrice(price);
        Bundle bundle = new Bundle();
        bundle.putParcelable("shopCarBean", bean);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KBAffirmOrder.class).putExtra("guige", "默认");
        // A gift pack also gets Type "libao". putExtras merges the bundle into the intent, so in
        // both branches StoreType ends up among the extras.
        if ("libao".equals(storeType)) {
            bundle.putString("Type", "libao");
            bundle.putString("StoreType", "libao");
        } else {
            intent.putExtra("StoreType", storeType);
        }
        KBAffirmOrder screen = TestApp.open(KBAffirmOrder.class, intent.putExtras(bundle));
        TestApp.settle();
        return screen;
    }

    /** Taps submit and returns the cashier it opens. */
    private static Intent submit(KBAffirmOrder screen) {
        screen.findViewById(R.id.tv_affirm).performClick();
        // Polls because the order is made asynchronously before the cashier starts.
        return TestApp.waitFor(() -> shadowOf(screen).getNextStartedActivity());
    }

    private static Map<String, Object> lastOrder(String code) {
        List<Map<String, Object>> orders = TestApp.store().member(code).list("orders");
        return orders.get(orders.size() - 1);
    }

    @Test
    public void theCartsItemsShowWithPostageAndTheDefaultAddress() {
        String code = TestApp.login();
        address(code);
        // Two of 1003 and one of 1004 make the displayed count 3, with ￥10 postage.
        KBAffirmOrder screen = fromCart("WS", cart(code, "1003", 2), cart(code, "1004", 1));
        assertEquals(2, ((android.widget.ListView) screen.findViewById(R.id.lv_affirm)).getAdapter().getCount());
        assertEquals("3", text(screen, R.id.tv_total_count));
        assertEquals("￥10", text(screen, R.id.tv_express_price));
        assertEquals("197.00", text(screen, R.id.tv_pay_Allprice));
        assertEquals("李四", text(screen, R.id.tv_name));
        assertEquals("广东省深圳市南山区科技园2号", text(screen, R.id.tv_affirm_address));
    }

    @Test
    public void submittingTheCartMakesTheOrderAndOpensTheCashier() {
        String code = TestApp.login();
        address(code);
        Intent next = submit(fromCart("WS", cart(code, "1003", 2), cart(code, "1004", 1)));
        Map<String, Object> order = lastOrder(code);
        assertEquals(KBOrderPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.get("D001_OrderNo"), next.getStringExtra("orderNo"));
        assertEquals("197.00", next.getStringExtra("AffirmPrice"));
        // A cart order is classed "00". The zero-price order below is classed "02".
        assertEquals("00", order.get("D001_OrderClassCode"));
        assertEquals(197.0, order.get("D001_Sum"));
        assertEquals(2, ((List<?>) order.get("OrderDetail")).size());
        assertTrue(TestApp.store().member(code).list("cart").isEmpty());
    }

    @Test
    public void withoutAnAddressTheOrderIsNotMade() {
        String code = TestApp.login();
        // address() is not called, so the refusal toast comes without any wait and no order is
        // stored.
        KBAffirmOrder screen = fromCart("WS", cart(code, "1003", 1));
        screen.findViewById(R.id.tv_affirm).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.store().member(code).list("orders").isEmpty());
    }

    @Test
    public void exchangingForPointsMakesAPointsOrder() {
        String code = TestApp.login();
        address(code);
        // 500 points cover the 300-point exchange; the total line shows points with zero postage.
        TestApp.store().member(code).add("02", 500, "测试");
        KBAffirmOrder screen = fromGoods("兑换", "6002", "300");
        assertEquals("积分300运费：￥0", text(screen, R.id.tv_total_price));
        Intent next = submit(screen);
        assertEquals("300", next.getStringExtra("AffirmPrice"));
        assertEquals("兑换", next.getStringExtra("StoreType"));
        assertEquals(300.0, lastOrder(code).get("D001_Points"));
    }

    @Test
    public void tooFewPointsAreRefused() {
        String code = TestApp.login();
        address(code);
        // No points are added here, unlike the exchange test, and the 800-point exchange is
        // refused.
        KBAffirmOrder screen = fromGoods("兑换", "6001", "800");
        screen.findViewById(R.id.tv_affirm).performClick();
        TestApp.waitFor(() -> "您的积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestApp.store().member(code).list("orders").isEmpty());
    }

    @Test
    public void aZeroPriceProductIsHadOnceAQuarter() {
        String code = TestApp.login();
        address(code);
        Intent next = submit(fromGoods("抢购", "5001", "0.00"));
        assertEquals("抢购", next.getStringExtra("StoreType"));
        assertEquals("02", lastOrder(code).get("D001_OrderClassCode"));
        assertEquals(12.0, lastOrder(code).get("D001_Sum"));
        // A second attempt at the same zero-price product is refused, and the order count stays 1.
        fromGoods("抢购", "5001", "0.00").findViewById(R.id.tv_affirm).performClick();
        TestApp.waitFor(() -> "本季度已购买一次该零元购商品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, TestApp.store().member(code).list("orders").size());
    }

    @Test
    public void aGiftPackIsBoughtOnce() {
        String code = TestApp.login();
        address(code);
        Intent next = submit(fromGoods("libao", "4001", "398.00"));
        assertEquals("4001", next.getStringExtra("ComID"));
        assertEquals("包邮", next.getStringExtra("Yunfei"));
        assertEquals(lastOrder(code).get("D001_OrderNo"), next.getStringExtra("orderNo"));
        // The repeat gift-pack purchase is tried only after OrderApi.paid has been applied to the
        // first order.
        OrderApi.paid(lastOrder(code));
        fromGoods("libao", "4001", "398.00").findViewById(R.id.tv_affirm).performClick();
        TestApp.waitFor(() -> "您已购买过该礼包".equals(ShadowToast.getTextOfLatestToast()));
    }
}
