/*
 * Robolectric tests of the ticket page. Each test opens it through open(), which settles pending
 * work so the page has loaded before any assertion. The first test checks that the poster WebView
 * points at a bundled asset that really exists, and that the FAQ control starts FaqActivity. The
 * second logs a fresh member in and drives the purchase popup from an empty submit to a filled
 * one. It then checks both the extras of the pay intent and the order that the stub store recorded
 * for that member.
 */
package com.calnevan.kangbei.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.order.KBOrderPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The activity's ticket page (BuyTaketActivity, the home banner's first slide): poster, FAQ, buying a ticket. */
@RunWith(RobolectricTestRunner.class)
public class BuyTaketActivityTest {

    @Test
    public void showsThePosterAndTheQuestions() throws Exception {
        BuyTaketActivity page = open();
        assertEquals("file:///android_asset/bmks_bg_img.png", shadowOf((WebView) page.findViewById(R.id.im_img)).getLastLoadedUrl());
        // Opening and closing the asset throws, and so fails the test, if the file the WebView was
        // pointed at is absent from the assets.
        RuntimeEnvironment.getApplication().getAssets().open("bmks_bg_img.png").close();
        assertFalse(page.isFinishing());
        page.findViewById(R.id.click_ffa).performClick();
        assertEquals(FaqActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buysATicketAndGoesToPayIt() {
        String member = TestApp.login();
        BuyTaketActivity page = open();
        page.findViewById(R.id.buy_tv).performClick();
        // The popup is reached through the activity's private field named window, because it is
        // not part of the activity's view tree. Renaming that field breaks this line.
        View form = ((PopupWindow) ReflectionHelpers.getField(page, "window")).getContentView();
        // A submit before any field is filled must be refused with a toast, so no order exists yet
        // at this point.
        form.findViewById(R.id.dialog_buy).performClick();
        assertEquals("信息不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.ed_name)).setText("张三");
        ((EditText) form.findViewById(R.id.ed_phone)).setText("13900001111");
        ((EditText) form.findViewById(R.id.ed_prv)).setText("浙江省");
        ((EditText) form.findViewById(R.id.ed_prs)).setText("杭州市");
        ((EditText) form.findViewById(R.id.ed_count)).setText("文三路1号");
        ((RadioButton) form.findViewById(R.id.buy_200)).setChecked(true);
        // With every field filled and the 200 option checked, the submit leads to the pay page
        // asynchronously, so waitFor polls until an activity has been started.
        form.findViewById(R.id.dialog_buy).performClick();
        Intent pay = TestApp.waitFor(() -> shadowOf(page).getNextStartedActivity());
        assertEquals(KBOrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("200.0", pay.getStringExtra("AffirmPrice"));
        assertEquals("JX", pay.getStringExtra("StoreType"));
        // The order is read back from the stub store. get(0) relies on the freshly logged-in
        // member having no earlier orders.
        Map<String, Object> order = TestApp.store().member(member).list("orders").get(0);
        assertEquals(pay.getStringExtra("orderNo"), order.get("D001_OrderNo"));
        // The first detail line carries the ticket's commodity ID, which ties the order to the
        // ticket the page loaded.
        assertEquals("10558", ((Map<?, ?>) ((List<?>) order.get("OrderDetail")).get(0)).get("D002_ComID"));
    }

    /** Opens the page as the home banner's first slide does, with its tickets loaded. */
    private static BuyTaketActivity open() {
        BuyTaketActivity page = TestApp.open(BuyTaketActivity.class);
        // Lets the asynchronous loading finish, so later clicks see a ready page.
        TestApp.settle();
        return page;
    }
}
