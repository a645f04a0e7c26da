/*
 * Tests screens reached from the category page and a few standalone pages. Each test opens a
 * screen through TestApp, taps a control and checks the intent it starts, what it shows or whether
 * it finishes. The ad test follows the started intent into the web page itself, and the notice
 * test compares the list's first item with the newest notice seeded in the stub store.
 */
package com.calnevan.kangbei.activity.home;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.FaqActivity;
import com.calnevan.kangbei.activity.GoodsStyleActivity;
import com.calnevan.kangbei.activity.ZhuantiActivity;
import com.calnevan.kangbei.activity.goods.CategoryActivity;
import com.calnevan.kangbei.activity.goods.NewShopCarActivity;
import com.calnevan.kangbei.model.MsgBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category page's ad and partner web page, system notices, the special-topic page and the static pages. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

    /** Taps the category page's ad and returns the web page it starts. */
    private static Intent tapAd(CategoryActivity category) {
        // The ad's target arrives from the server, so pending work is let finish before the tap.
        TestApp.settle();
        category.findViewById(R.id.iv_category_top_ad).performClick();
        return shadowOf(category).getNextStartedActivity();
    }

    @Test
    public void categoryAdOpensItsPartnerPage() {
        // The category is opened on class 23866 at position 5, which selects the ad checked just
        // below.
        CategoryActivity category = TestApp.open(CategoryActivity.class,
                new Intent().putExtra("classid", "23866").putExtra("categoryPosition", 5));
        Intent party = tapAd(category);
        assertEquals("http://www.mall.example/often/APP/digital.aspx", party.getStringExtra("partyUrl"));
        assertEquals("联盟商城", party.getStringExtra("partyName"));
        ((ViewGroup) category.findViewById(R.id.left_tab_bar)).getChildAt(7).performClick();
        assertEquals("http://www.baidu.com", tapAd(category).getStringExtra("partyUrl"));

        // The intent the ad started is handed straight to the web page, so the page gets the same
        // partyUrl and partyName extras.
        WebViewActivity page = TestApp.open(WebViewActivity.class, party);
        assertEquals("联盟商城", ((TextView) page.findViewById(R.id.tv_party)).getText().toString());
        WebView web = ((WebViewWithProgress) page.findViewById(R.id.detail_webview)).getWebView();
        assertEquals("http://www.mall.example/often/APP/digital.aspx", shadowOf(web).getLastLoadedUrl());
        // On this page the back key finishes the activity.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void messagesListTheNewestNotices() {
        CategoryActivity category = TestApp.open(CategoryActivity.class);
        category.findViewById(R.id.img_msg_home).performClick();
        MsgPushActivity messages = TestApp.open(MsgPushActivity.class, shadowOf(category).getNextStartedActivity());
        ListView list = messages.findViewById(R.id.lv_sys_msg);
        // Waits until the list has an adapter, which means the notices have arrived.
        TestApp.waitFor(() -> list.getAdapter());
        String newest = "";
        for (Map<String, Object> notice : TestApp.store().seed("notices")) {
            // Times are compared as strings, so the latest seeded Time is found only if the
            // strings sort in date order.
            newest = notice.get("Time").toString().compareTo(newest) > 0 ? notice.get("Time").toString() : newest;
        }
        // The list shows the newest notice first.
        assertEquals(newest, ((MsgBean) list.getAdapter().getItem(0)).getTime());
        messages.findViewById(R.id.ll_goback).performClick();
        assertTrue(messages.isFinishing());
    }

    @Test
    public void specialTopicPutsItsGoodsInTheCart() {
        TestApp.login();
        ZhuantiActivity topic = TestApp.open(ZhuantiActivity.class);
        topic.findViewById(R.id.buy_now).performClick();
        // Buy now first adds the goods to the cart on the server, so the cart screen starts later
        // and the test waits for it.
        Intent cart = TestApp.waitFor(() -> shadowOf(topic).getNextStartedActivity());
        assertEquals(NewShopCarActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("WS", cart.getStringExtra("mallType"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        topic.findViewById(R.id.btn_main_back).performClick();
        assertTrue(topic.isFinishing());
    }

    @Test
    public void staticPagesOpenAndGoBack() {
        FaqActivity faq = TestApp.open(FaqActivity.class);
        faq.findViewById(R.id.ll_goback).performClick();
        assertTrue(faq.isFinishing());
        // This page has no back control to test, so only that its content is shown is checked.
        View style = TestApp.open(GoodsStyleActivity.class).findViewById(android.R.id.content);
        assertTrue(style.isShown());
    }
}
