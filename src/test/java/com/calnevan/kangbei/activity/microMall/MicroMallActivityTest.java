/*
 * Tests the micro mall screen and its proxy package screen. Each test opens a screen through
 * TestApp, optionally logged in, taps a control and reads the intent it starts with TestApp.next
 * and TestApp.screen. The goods list is checked through its joined texts, and paging is driven by
 * scrolling the RecyclerView and idling the main looper. Without a login, the topic, cart and
 * order entries only show a not-logged-in toast.
 */
package com.calnevan.kangbei.activity.microMall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.ZhuantiActivity;
import com.calnevan.kangbei.activity.goods.NewShopCarActivity;
import com.calnevan.kangbei.activity.goods.WSGoodsDetail;
import com.calnevan.kangbei.activity.order.ShopOrder;
import com.calnevan.kangbei.model.IntegralHotBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The micro mall (opened from the shop centre) and its proxy packages. */
@RunWith(RobolectricTestRunner.class)
public class MicroMallActivityTest {

    @Test
    public void showsTheTopicWhichOpensForMembers() {
        TestApp.login();
        MicroMallActivity mall = TestApp.open(MicroMallActivity.class);
        // Opening the mall shows the topic dialog at once.
        Dialog topic = ShadowDialog.getLatestDialog();
        topic.findViewById(R.id.zhuanti_iv).performClick();
        assertEquals(ZhuantiActivity.class.getName(), TestApp.screen(TestApp.next(mall)));
        topic.findViewById(R.id.close_iv).performClick();
        assertTrue(!topic.isShowing());
    }

    @Test
    public void withoutLoginTheTopicCartAndOrdersSayNotLoggedIn() {
        MicroMallActivity mall = TestApp.open(MicroMallActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.zhuanti_iv).performClick();
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        // Toasts are reset between taps so each assertion sees the toast from its own tap.
        ShadowToast.reset();
        mall.findViewById(R.id.iv_wsc_shopcar).performClick();
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        mall.findViewById(R.id.iv_wsc_indent).performClick();
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsTheGoodsAndOpensOne() {
        MicroMallActivity mall = TestApp.open(MicroMallActivity.class);
        TestApp.settle();
        RecyclerView list = (RecyclerView) mall.findViewById(R.id.recycler_view);
        // The joined texts are also the failure message, so a mismatch shows what the list held.
        assertTrue(TestApp.texts(list), TestApp.texts(list).startsWith("蜂胶软胶囊|￥198.00|深海鱼油|"));
        list.getChildAt(0).findViewById(R.id.ll_wsc_list_item).performClick();
        Intent detail = TestApp.next(mall);
        assertEquals(WSGoodsDetail.class.getName(), TestApp.screen(detail));
        assertEquals("WS", detail.getStringExtra("StoreType"));
        assertEquals("1001", ((IntegralHotBean) detail.getParcelableExtra("ScGood")).getComID());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        MicroMallActivity mall = TestApp.open(MicroMallActivity.class);
        TestApp.settle();
        RecyclerView list = (RecyclerView) mall.findViewById(R.id.recycler_view);
        // The first page holds ten goods, and the adapter counts one more item after them.
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        // Scrolling to position 10 reaches that extra last item, which makes the list ask for the
        // next page.
        list.smoothScrollToPosition(10);
        // A smooth scroll runs on the main looper's clock, so five seconds of looper time are
        // idled for it to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestApp.settle();
        // "蛋白质粉" appears only once the second page has been added.
        assertTrue(TestApp.texts(list), TestApp.texts(list).contains("蛋白质粉|"));
    }

    @Test
    public void cartOrdersAndPackagesOpenTheirScreens() {
        TestApp.login();
        MicroMallActivity mall = TestApp.open(MicroMallActivity.class);
        mall.findViewById(R.id.iv_wsc_shopcar).performClick();
        Intent cart = TestApp.next(mall);
        assertEquals(NewShopCarActivity.class.getName(), TestApp.screen(cart));
        assertEquals("WS", cart.getStringExtra("mallType"));
        assertNotNull(cart.getParcelableExtra("shopCarBean"));
        mall.findViewById(R.id.iv_wsc_indent).performClick();
        Intent orders = TestApp.next(mall);
        assertEquals(ShopOrder.class.getName(), TestApp.screen(orders));
        // The order screen opens on index 0, and -1 as the default shows when the extra is
        // missing.
        assertEquals(0, orders.getIntExtra("index", -1));
        mall.findViewById(R.id.iv_gotopackage).performClick();
        assertEquals(MicroProxyPackageActivity.class.getName(), TestApp.screen(TestApp.next(mall)));
        mall.findViewById(R.id.ll_goback).performClick();
        assertTrue(mall.isFinishing());
    }

    @Test
    public void aProxyPackageOpensWithItsDetail() {
        TestApp.login();
        MicroProxyPackageActivity packages = TestApp.open(MicroProxyPackageActivity.class);
        TestApp.settle();
        packages.findViewById(R.id.iv_libaoone).performClick();
        Intent detail = TestApp.next(packages);
        assertEquals(WSGoodsDetail.class.getName(), TestApp.screen(detail));
        assertEquals("WS", detail.getStringExtra("StoreType"));
        IntegralHotBean bean = detail.getParcelableExtra("ScGood");
        // The first package button opens goods 520, and the third opens 518.
        assertEquals("520", bean.getComID());
        assertEquals("微店代理高级礼包", bean.getComTitle());
        packages.findViewById(R.id.iv_libaothree).performClick();
        assertEquals("518", ((IntegralHotBean) TestApp.next(packages).getParcelableExtra("ScGood")).getComID());
        packages.findViewById(R.id.btn_main_back).performClick();
        assertTrue(packages.isFinishing());
    }
}
