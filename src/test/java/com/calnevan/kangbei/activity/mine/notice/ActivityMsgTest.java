/*
 * Seeds a logged-in member with one unread platform notice and two order messages, opens the
 * messages screen and reads each tab's list. Tab i is opened by clicking child i of mb_notice. Its
 * fragment is found by the tag "tag" + i, and its list is read once it is visible and has rows.
 * The consultation tab reads the member's orders list, so that test adds its order after open and
 * before tab(2).
 */
package com.calnevan.kangbei.activity.mine.notice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Area;
import stubserver.Member;

import static org.junit.Assert.assertEquals;

/** The messages screen (from the member page's message icon): read mark, and its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMsgTest {

    /**
     * Set by open and used by tab, so each test calls open first.
     */
    private ActivityMsg screen;

    private Member open() {
        Member m = TestApp.store().member(TestApp.login());
        m.list("notices").add(Area.obj("Title", "您的提现申请已通过", "Time", "2017-03-03 09:00:00",
                "MemberMessageClassCode", "02", "Picurl", "/img/notice.png"));
        // Setting unread gives openingTheMessagesMarksThemRead a flag to watch being cleared.
        m.unread = true;
        m.list("messages").add(Area.obj("OrderNo", "KB0001", "Title", "您的订单已发货", "Time", "2017-03-01 10:00:00",
                "Content", "蜂胶软胶囊已交顺丰快递", "LogisticsNumber", "SF1001", "TransPort", "顺丰", "Quantity", "2",
                "Picurl", "/img/goods-1001.png"));
        m.list("messages").add(Area.obj("OrderNo", "KB0002", "Title", "您的订单已签收", "Time", "2017-03-02 11:00:00",
                "Content", "深海鱼油已签收", "LogisticsNumber", "SF1002", "TransPort", "顺丰", "Quantity", "1",
                "Picurl", "/img/goods-1002.png"));
        screen = TestApp.open(ActivityMsg.class);
        return m;
    }

    /** The list of tab i, once its reply has filled it. */
    private ListView tab(int i) {
        ((ViewGroup) screen.findViewById(R.id.mb_notice)).getChildAt(i).performClick();
        // The fragment and its view appear only after the click is handled, so both are awaited
        // before the list is looked up.
        TestApp.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("tag" + i) != null
                && screen.getSupportFragmentManager().findFragmentByTag("tag" + i).getView() != null);
        ListView list = (ListView) screen.getSupportFragmentManager().findFragmentByTag("tag" + i).getView().findViewById(R.id.lv_msg);
        // The list is returned only when it is visible and has at least one row, so an empty tab
        // would make this wait fail.
        TestApp.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static String cell(ListView list, int position, int id) {
        return TestApp.text(list.getAdapter().getView(position, null, list), id);
    }

    @Test
    public void openingTheMessagesMarksThemRead() {
        Member m = open();
        TestApp.waitFor(() -> !m.unread);
    }

    @Test
    public void listsAndDeletesLogisticsMessages() {
        Member m = open();
        ListView list = tab(0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("您的订单已发货", cell(list, 0, R.id.tv_msg_title));
        // The date cell shows only the date part of Time, so 2017-03-01 10:00:00 shows as
        // 2017-03-01.
        assertEquals("2017-03-01", cell(list, 0, R.id.tv_msg_date));
        // A Quantity of 2 is shown as 2件商品.
        assertEquals("2件商品", cell(list, 0, R.id.tv_quantity));
        // Deleting row 0 removes KB0001 from the store and from the adapter, leaving only KB0002.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_delete).performClick();
        TestApp.waitFor(() -> m.list("messages").size() == 1);
        assertEquals("KB0002", m.list("messages").get(0).get("OrderNo"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void listsPlatformNotices() {
        open();
        ListView list = tab(1);
        // The notice's heading cell reads 提现审核通知, while its Title text goes into tv_msg_data.
        assertEquals("提现审核通知", cell(list, 0, R.id.tv_msg_title));
        assertEquals("您的提现申请已通过", cell(list, 0, R.id.tv_msg_data));
    }

    /** The consultations of the member (GetIntergerOrder lists them). */
    @Test
    public void listsConsultationServices() {
        Member m = open();
        m.list("orders").add(Area.obj("D001_OrderNo", "ZX9002", "D001_OrderDate", Area.now(), "D001_OrderStatusCode", "Conduct",
                "D001_Sum", 12.0, "D001_Postage", 0, "D001_Points", 0, "D001_OrderClassCode", "03", "D001_Remark", "",
                "D001_Saler", "D001", "D001_Buyer", m.code, "D001_IsAppraise", "0", "DoctorName", "王明", "Department", "内科"));
        ListView list = tab(2);
        assertEquals("ZX9002", cell(list, 0, R.id.tv_title));
        // The order status Conduct is shown as 进行中.
        assertEquals("进行中", cell(list, 0, R.id.tv_state));
    }
}
