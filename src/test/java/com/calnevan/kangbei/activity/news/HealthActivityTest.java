/*
 * Drives the health news screen under Robolectric, reached the way a user reaches it from the main
 * screen's second tab. It checks that the pager's pages list the articles seeded in the stub
 * store, filtered by type. It also checks that tapping a row opens the article page with the row's
 * code and title. On that page it checks the URL the WebView loads, the HTML that URL serves, and
 * the share dialog, which closes on cancel. Both tests start from openFromAskTab, so both depend
 * on the same MainActivity ids.
 */
package com.calnevan.kangbei.activity.news;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.MainActivity;
import com.calnevan.kangbei.model.HeathBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Health news by tab, and an article with its share dialog. */
@RunWith(RobolectricTestRunner.class)
public class HealthActivityTest {

    /**
     * Hands TestApp.waitFor a lambda, because the rows arrive after an asynchronous load. The
     * lambda yields null while no adapter is set. Once one is set, it yields each row's title in
     * adapter order, with every item cast to HeathBean.
     */
    private static List<String> titles(ListView list) {
        return TestApp.waitFor(() -> {
            if (list.getAdapter() == null) {
                return null;
            }
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                titles.add(((HeathBean) list.getAdapter().getItem(i)).getTitle());
            }
            return titles;
        });
    }

    /** The health news page as the ask tab's "more" entry opens it. */
    private static HealthActivity openFromAskTab() {
        MainActivity main = TestApp.open(MainActivity.class);
        // The second tab must be shown, and its layout settled, before layout_h exists to be
        // clicked.
        main.findViewById(R.id.main_but2).performClick();
        TestApp.settle();
        main.findViewById(R.id.layout_h).performClick();
        // HealthActivity is built from the intent MainActivity started, so it gets the same extras
        // a real tap would give it.
        return TestApp.open(HealthActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void tabsListTheArticlesOfTheirType() {
        HealthActivity health = openFromAskTab();
        ViewPager pager = health.findViewById(R.id.viewpager_heath_tab);
        // Page 0's list is taken from the pager's first child, and its size is compared with every
        // seeded article, so that page lists all types.
        ListView all = pager.getChildAt(0).findViewById(R.id.lv_listview);
        assertEquals(TestApp.store().seed("articles").size(), titles(all).size());
        // With smoothScroll false, the pager jumps straight to index 4, the fifth page; settle
        // lets that page load its list, whose id is lv_listview5.
        pager.setCurrentItem(4, false);
        TestApp.settle();
        ListView nutrition = pager.findViewById(R.id.lv_listview5);
        assertEquals(Arrays.asList("每天吃多少蛋白质"), titles(nutrition));
        health.findViewById(R.id.btn_main_back).performClick();
        assertTrue(health.isFinishing());
    }

    @Test
    public void articleOpensItsPageWhichSharesIt() throws Exception {
        HealthActivity health = openFromAskTab();
        ViewPager pager = health.findViewById(R.id.viewpager_heath_tab);
        pager.setCurrentItem(2, false);
        TestApp.settle();
        ListView list = pager.findViewById(R.id.lv_listview2);
        assertEquals(Arrays.asList("每天快走半小时"), titles(list));
        // Position 0 with a null view still runs the list's item click listener. The intent it
        // starts carries the article's Code and Title extras.
        list.performItemClick(null, 0, 0);
        Intent article = shadowOf(health).getNextStartedActivity();
        assertEquals("A002", article.getStringExtra("Code"));
        assertEquals("每天快走半小时", article.getStringExtra("Title"));

        NewsWebInfo page = TestApp.open(NewsWebInfo.class, article);
        assertEquals("健康资讯", ((TextView) page.findViewById(R.id.tv_main_title)).getText().toString());
        // The shadow reports the last URL given to the WebView. The test then really opens that
        // URL, so it must point at the running stub server.
        String url = shadowOf((WebView) page.findViewById(R.id.wv_web)).getLastLoadedUrl();
        assertTrue(url.endsWith("HealthArticel.aspx?code=A002"));
        // The "\A" delimiter makes the first token the whole stream, so next() returns the full
        // page body.
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("坚持快走有助于控制血压和体重"));
        }
        page.findViewById(R.id.ll_right).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // These four share clicks carry no assertion of their own; an exception from any of them
        // fails the test.
        share.findViewById(R.id.iv_wx).performClick();
        share.findViewById(R.id.iv_qq1).performClick();
        share.findViewById(R.id.iv_wx2).performClick();
        share.findViewById(R.id.iv_qq2).performClick();
        share.findViewById(R.id.tv_cance_share).performClick();
        assertFalse(share.isShowing());
        page.findViewById(R.id.btn_main_back).performClick();
        assertTrue(page.isFinishing());
    }
}
