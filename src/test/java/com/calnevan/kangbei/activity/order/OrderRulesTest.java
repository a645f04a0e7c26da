package com.calnevan.kangbei.activity.order;

import com.calnevan.kangbei.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.OrderApi;

import static org.junit.Assert.assertEquals;

/** The order rules of the stand-in server that the order screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    /** The message of a refused call. */
    private static String refused(String path, Object... keysAndValues) {
        try {
            TestApp.call(path, keysAndValues);
        } catch (AssertionError e) {
            return e.getMessage().substring(path.length() + 2);
        }
        throw new AssertionError(path + " was not refused");
    }

    private static String token(String code) {
        return TestApp.store().member(code).token;
    }

    @Test
    public void aPaidOrderIsNeitherPaidAgainNorCancelled() {
        String code = TestApp.login();
        TestApp.store().member(code).add("01", 500, "充值");
        String no = KBOrderPayActivityTest.cartOrder(code, "WS");
        Object[] pay = {"Token", token(code), "MemberCode", code, "OrderNo", no, "PurseCode", code, "CurrencyType", "01", "Sum", "69.00"};
        TestApp.call("/MemberCenterSvr.svc/Transfer", pay);
        assertEquals("该订单不是待付款订单", refused("/MemberCenterSvr.svc/Transfer", pay));
        assertEquals("该订单不能取消", refused("/OrderCenterSvr.svc/CloseOrder2", "OrderNo", no, "MemberCode", code, "Token", token(code)));
        assertEquals(431.0, TestApp.store().member(code).balance("01"), 0.001);
    }

    @Test
    public void onlyAShippedOrderIsReceived() {
        String code = TestApp.login();
        String no = KBOrderPayActivityTest.cartOrder(code, "WS");
        assertEquals("该订单还未发货", refused("/MemberCenterSvr.svc/SureOrder", "OrderNo", no, "Token", token(code), "MemberCode", code));
        assertEquals("WaitPay", ShopOrderTest.stored(code, no).get("D001_OrderStatusCode"));
    }

    @Test
    public void anotherMembersOrderIsNotFound() {
        String owner = TestApp.login();
        String no = KBOrderPayActivityTest.cartOrder(owner, "WS");
        String other = TestApp.login();
        assertEquals("该订单不存在", refused("/OrderCenterSvr.svc/CloseOrder2", "OrderNo", no, "MemberCode", other, "Token", token(other)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void ordersAreListedByStateTenAPage() {
        String code = TestApp.login();
        for (int i = 0; i < 12; i++) {
            String no = ShopOrderTest.order(code, "4002");
            if (i == 0) {
                OrderApi.paid(ShopOrderTest.stored(code, no));
            }
        }
        Object[] query = {"MemberCode", code, "Token", token(code), "PageSize", "10", "OrderClassCode", "", "OrderStatus", ""};
        List<Map<String, Object>> first = (List<Map<String, Object>>) TestApp.call("/OrderCenterSvr.svc/GetIntergerOrder", append(query, "1")).get("data");
        List<Map<String, Object>> second = (List<Map<String, Object>>) TestApp.call("/OrderCenterSvr.svc/GetIntergerOrder", append(query, "2")).get("data");
        assertEquals(10, first.size());
        assertEquals(2, second.size());
        assertEquals("Paid", second.get(1).get("D001_OrderStatusCode"));
        query[9] = "Paid";
        assertEquals(1, ((List<?>) TestApp.call("/OrderCenterSvr.svc/GetIntergerOrder", append(query, "1")).get("data")).size());
    }

    private static Object[] append(Object[] query, String page) {
        Object[] all = java.util.Arrays.copyOf(query, query.length + 2);
        all[query.length] = "PageNo";
        all[query.length + 1] = page;
        return all;
    }
}
