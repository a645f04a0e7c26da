/*
 * Tests the new-year mall fragment and the GoodsDetail screen it opens. mall() attaches the
 * fragment to a bare FragmentActivity. The tests then call its WebView client's callbacks directly
 * to stand in for page starts, finishes, errors and product link taps. detail() follows a product
 * link to a GoodsDetail opened with the started intent. The later tests check its tabs, share,
 * service and back buttons, the intro filled from the server, and login gating. They also check
 * the favorite and cart rows written to the stub store, the buy-now extras and the spec window's
 * count limits. Tests that need a member call TestApp.login before detail().
 */
package com.calnevan.kangbei.activity.newyear;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.MainActivity;
import com.calnevan.kangbei.activity.goods.ShopActivity;
import com.calnevan.kangbei.activity.mine.CustomerServiceActivity;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.activity.order.AffirmOrder;
import com.calnevan.kangbei.fragment.NewYearGoodsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new-year mall page and its goods detail screen. */
@RunWith(RobolectricTestRunner.class)
public class NewYearGoodsTest {

    /**
     * Compared with the seeded goods' ComID and parsed into the int extra cominId, so it must stay
     * numeric and exist in the seed.
     */
    private static final String GOODS = "1001";

    /** The mall page in a screen of its own (nothing in the app hosts it), with its web view's client. */
    private static FragmentActivity mall() {
        // Called before the fragment is created, so whatever it sets up is in place when the
        // fragment's web view loads its first page.
        TestApp.server();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found as soon as this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewYearGoodsFragment()).commitNow();
        return host;
    }

    private static WebViewClient client(WebView web) {
        // The shadow exposes the client set on the web view, so tests can call its callbacks
        // without a real page load.
        return shadowOf(web).getWebViewClient();
    }

    /** The detail screen as the mall page opens it for a product link. */
    private static GoodsDetail detail() {
        FragmentActivity host = mall();
        WebView web = host.findViewById(R.id.wv_web);
        // A detail.aspx link makes the fragment start GoodsDetail, and the appid value becomes its
        // ID extra, as the first test shows with 57.
        client(web).shouldOverrideUrlLoading(web, "http://www.mall.example/often/APP/detail.aspx?appid=" + GOODS);
        return TestApp.open(GoodsDetail.class, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void mallPageHandsProductLinksToTheDetailScreen() {
        FragmentActivity host = mall();
        WebView web = host.findViewById(R.id.wv_web);
        assertEquals("http://www.mall.example/often/APP/index.aspx", shadowOf(web).getLastLoadedUrl());
        // The loading dialog is fetched between the start and finish callbacks, since
        // onPageStarted shows it and onPageFinished hides it.
        client(web).onPageStarted(web, "http://www.mall.example/often/APP/list.aspx", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        client(web).onPageFinished(web, "http://www.mall.example/often/APP/list.aspx");
        assertFalse(loading.isShowing());
        client(web).shouldOverrideUrlLoading(web, "http://www.mall.example/often/APP/detail.aspx?appid=57");
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("57", detail.getStringExtra("ID"));
        assertEquals("www", detail.getStringExtra("mallType"));
    }

    @Test
    public void failedPageShowsARetryView() {
        FragmentActivity host = mall();
        WebView web = host.findViewById(R.id.wv_web);
        // Error code -1 shows error_layout. Its first child is the retry control, and clicking it
        // toasts the loading text. A second error, -2, leaves the web view GONE.
        client(web).onReceivedError(web, -1, "", "");
        View error = host.findViewById(R.id.error_layout);
        assertTrue(error.isShown());
        ((android.view.ViewGroup) error).getChildAt(0).performClick();
        assertEquals("努力加载中...", ShadowToast.getTextOfLatestToast());
        client(web).onReceivedError(web, -2, "", "");
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void tabsShareServiceAndBack() {
        GoodsDetail detail = detail();
        // Tapping details_ll moves the pager to page 1. settle lets that page's web view load the
        // AppDetail URL built from GOODS.
        detail.findViewById(R.id.details_ll).performClick();
        TestApp.settle();
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.vp)).getCurrentItem());
        assertTrue(detail.findViewById(R.id.details_view).getVisibility() == View.VISIBLE);
        WebView page = detail.findViewById(R.id.goods_detail_webview);
        assertEquals("http://www.shop.example/AppDetail.aspx?comid=" + GOODS, shadowOf(page).getLastLoadedUrl());
        detail.findViewById(R.id.comment_ll).performClick();
        TestApp.settle();
        WebView comments = detail.findViewById(R.id.goods_comment_webview);
        assertEquals("http://www.shop.example/AppServiceScore.aspx?comid=" + GOODS, shadowOf(comments).getLastLoadedUrl());

        detail.findViewById(R.id.more_iv).performClick();
        // The started intent is a chooser, and the share intent sits in its EXTRA_INTENT, with the
        // detail page URL as its text.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://www.shop.example/AppDetail.aspx?comid=" + GOODS, share.getStringExtra(Intent.EXTRA_TEXT));
        detail.findViewById(R.id.tv_customer_service).performClick();
        assertEquals(CustomerServiceActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Back from this screen starts MainActivity with fragid F2, rather than only finishing.
        detail.findViewById(R.id.ll_goback).performClick();
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("F2", back.getStringExtra("fragid"));
    }

    @Test
    public void introShowsTheGoodsFromTheServer() {
        GoodsDetail detail = detail();
        Map<String, Object> goods = TestApp.store().find("goods", "ComID", GOODS);
        TextView name = detail.findViewById(R.id.tv_goods_name);
        // Waits until the name is filled from the server response, then settles pending work
        // before the other fields are read.
        TestApp.waitFor(() -> name.getText().length() > 0);
        TestApp.settle();
        assertEquals(goods.get("ComTitle"), name.getText().toString());
        // String.format("%.2f") uses the default locale, so a price of 158.0 would compare as
        // "158.00".
        assertEquals(String.format("%.2f", goods.get("DefaultPrice")), ((TextView) detail.findViewById(R.id.tv_goods_price)).getText().toString());
        assertEquals(String.format("%.2f", goods.get("MartPrice")), ((TextView) detail.findViewById(R.id.tv_goods_market_price)).getText().toString());
        assertNotNull(((ViewPager) detail.findViewById(R.id.iv_goods)).getAdapter());
        assertTrue(((TextView) detail.findViewById(R.id.tv_goods_trans)).getText().length() > 0);
        detail.findViewById(R.id.tv_details_shop).performClick();
        Intent shop = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        // The shop button passes the goods' SupplierCode as the Saler extra.
        assertEquals(goods.get("SupplierCode"), shop.getStringExtra("Saler"));
    }

    @Test
    public void collectAndCartNeedALogin() {
        GoodsDetail detail = detail();
        // Without a member, both buttons start LoginActivity; only the collect click's toast is
        // checked.
        detail.findViewById(R.id.tv_details_collection).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.tv_add2shopcar).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** The spec window, when the goods has several specs and the window opened. */
    private static View specs() {
        // Settles first, so that a window opened by the previous click is registered before the
        // latest popup is read. Null stands for "no window open", which happens when the goods has
        // a single spec.
        TestApp.settle();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window != null && window.isShowing() ? window.getContentView() : null;
    }

    /** Confirms the spec window if it opened, having picked the first spec if pick. */
    private static void confirmSpec(boolean pick) {
        View specs = specs();
        // When specs() returns null there is nothing to confirm, so callers work for goods with
        // one spec or several.
        if (specs != null) {
            if (pick) {
                ((ListView) specs.findViewById(R.id.lv_select)).performItemClick(null, 0, 0);
            }
            specs.findViewById(R.id.sure).performClick();
            TestApp.settle();
        }
    }

    @Test
    public void collectAndAddToCartReachTheServer() {
        String member = TestApp.login();
        GoodsDetail detail = detail();
        detail.findViewById(R.id.tv_details_collection).performClick();
        TestApp.settle();
        // The collect click lands one row in the member's favorites list in the stub store.
        assertEquals(1, TestApp.store().member(member).list("favorites").size());
        detail.findViewById(R.id.tv_add2shopcar).performClick();
        // Picks the first spec, when a window opens, before confirming; the cart then holds one
        // row.
        confirmSpec(true);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestApp.store().member(member).list("cart").size());
    }

    @Test
    public void buyNowLeadsToTheOrder() {
        TestApp.login();
        GoodsDetail detail = detail();
        // Settles before buying so the goods data is loaded when the buy-now click reads it.
        TestApp.settle();
        detail.findViewById(R.id.tv_buynow).performClick();
        confirmSpec(false);
        // Polls because the order screen starts only after asynchronous work that follows the spec
        // confirmation.
        Intent order = TestApp.waitFor(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals(AffirmOrder.class.getName(), order.getComponent().getClassName());
        assertEquals(Integer.parseInt(GOODS), order.getIntExtra("cominId", 0));
        assertEquals(1, order.getIntExtra("Count", 0));
        // With Count 1, totalPrice equals the seeded DefaultPrice.
        assertEquals((Double) TestApp.store().find("goods", "ComID", GOODS).get("DefaultPrice"), order.getDoubleExtra("totalPrice", 0), 0.001);
        assertEquals("yes", order.getStringExtra("isDetail"));
    }

    @Test
    public void specWindowKeepsTheCountWithinStock() {
        TestApp.login();
        String several = null;
        // Calls the stub's spec price endpoint for every seeded goods item. The null check keeps
        // the first one whose data list has more than one entry, even though the loop runs on.
        for (Map<String, Object> g : TestApp.store().seed("goods")) {
            Object specs = TestApp.call("/ComCenter.svc/GetComOptionPriceList", "comid", g.get("ComID")).get("data");
            if (several == null && specs instanceof java.util.List && ((java.util.List<?>) specs).size() > 1) {
                several = (String) g.get("ComID");
            }
        }
        // Opens GoodsDetail directly with the ID and mallType extras the mall page sends, for that
        // several-spec goods.
        GoodsDetail detail = TestApp.open(GoodsDetail.class, new Intent().putExtra("ID", several).putExtra("mallType", "www"));
        detail.findViewById(R.id.tv_add2shopcar).performClick();
        View specs = specs();
        ((ListView) specs.findViewById(R.id.lv_select)).performItemClick(null, 0, 0);
        TextView count = specs.findViewById(R.id.count);
        // jiahao raises the count from 1 to 2, and jianhao lowers it back to 1.
        specs.findViewById(R.id.jiahao).performClick();
        assertEquals("2", count.getText().toString());
        specs.findViewById(R.id.jianhao).performClick();
        assertEquals("1", count.getText().toString());
        // Setting the text directly is enough for the screen to react: it toasts about stock and
        // replaces the value with one below 99999.
        count.setText("99999");
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertTrue(Integer.parseInt(count.getText().toString()) < 99999);
        specs.findViewById(R.id.cancle).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
