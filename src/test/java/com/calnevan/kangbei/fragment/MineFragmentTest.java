/*
 * Robolectric tests for the member tab of MainActivity. Member data is first written into the stub
 * store through stubserver.Member, then mine opens the tab so it loads that data. tap clicks an id
 * through LoginTest.click, checks the class of the next started activity and returns its Intent so
 * the caller can check extras. Preferences are read with LoginTest.pref to see what the page
 * saved. The last two tests make the login lapse by calling the store's login again for the same
 * member, then check that the token preference is cleared and, through shown, which tab fragment
 * remains visible.
 */
package com.calnevan.kangbei.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.Doctor.DoctorMessageActivity;
import com.calnevan.kangbei.activity.MainActivity;
import com.calnevan.kangbei.activity.ev.IntegralActivity;
import com.calnevan.kangbei.activity.mine.AccountActivity;
import com.calnevan.kangbei.activity.mine.AddressActivty;
import com.calnevan.kangbei.activity.mine.AssociationActivity;
import com.calnevan.kangbei.activity.mine.CollectActivity;
import com.calnevan.kangbei.activity.mine.CustomerServiceActivity;
import com.calnevan.kangbei.activity.mine.IntegralmineActivity;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.activity.mine.ServiceActivity;
import com.calnevan.kangbei.activity.mine.SettingActivity;
import com.calnevan.kangbei.activity.mine.StaffActivity;
import com.calnevan.kangbei.activity.mine.UserOpinionActivity;
import com.calnevan.kangbei.activity.mine.notice.ActivityMsg;
import com.calnevan.kangbei.activity.mine.wallet.ConsumerActivity;
import com.calnevan.kangbei.activity.order.ShopOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Member;

import static com.calnevan.kangbei.TestApp.text;
import static com.calnevan.kangbei.activity.mine.LoginTest.click;
import static com.calnevan.kangbei.activity.mine.LoginTest.pref;
import static com.calnevan.kangbei.activity.mine.LoginTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The member's own page: what it shows, where each entry leads, and the logout of a lapsed login. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Set by mine or directly by a test; every click helper and assertion reads it.
     */
    private MainActivity main;

    /** Opens the logged-in member's tab as a person does; waits for the profile. */
    private void mine() {
        main = TestApp.mine();
    }

    /**
     * Consumes the started intent, so consecutive taps never see each other's screens.
     */
    private Intent tap(int id, Class<?> screen) {
        click(main, id);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsNameBalanceAndTheUnreadMark() {
        String phone = TestApp.login();
        Member m = TestApp.store().member(phone);
        m.info.put("NickName", "小康");
        // This single added entry of 350 is what the balance line must show as "350".
        m.add("02", 350, "赠送");
        // With unread set, the message icon must switch to the drawable checked below.
        m.unread = true;
        mine();
        assertEquals("小康", text(main, R.id.tv_main_username));
        assertEquals("350", text(main, R.id.tv_frag_main_balance));
        ImageView msg = (ImageView) main.findViewById(R.id.msg);
        // getCreatedFromResId tells which drawable resource the icon was given.
        assertEquals(R.drawable.home_search_msg_s, shadowOf(msg.getDrawable()).getCreatedFromResId());
        // After loading, the page must have saved the member's phone under PruseCode and a shop
        // level of "00".
        assertEquals(phone, pref("PruseCode"));
        assertEquals("00", pref("ShopLevel"));
    }

    @Test
    public void eachEntryOpensItsScreen() {
        TestApp.login();
        mine();
        tap(R.id.ll_collect, CollectActivity.class);
        tap(R.id.shezhi, SettingActivity.class);
        tap(R.id.msg, ActivityMsg.class);
        tap(R.id.tv_account, AccountActivity.class);
        // The five order entries open the same screen and differ only in the index extra, from 0
        // to 4; the default of -1 makes a missing extra fail.
        assertEquals(0, tap(R.id.shop_order, ShopOrder.class).getIntExtra("index", -1));
        assertEquals(1, tap(R.id.receivable, ShopOrder.class).getIntExtra("index", -1));
        assertEquals(2, tap(R.id.received, ShopOrder.class).getIntExtra("index", -1));
        assertEquals(3, tap(R.id.waitingdelivery, ShopOrder.class).getIntExtra("index", -1));
        assertEquals(4, tap(R.id.successfu, ShopOrder.class).getIntExtra("index", -1));
        tap(R.id.ll_main_balance, IntegralmineActivity.class);
        tap(R.id.ll_money, ConsumerActivity.class);
        tap(R.id.collect, AssociationActivity.class);
        tap(R.id.customer_service, CustomerServiceActivity.class);
        tap(R.id.ll_service, ServiceActivity.class);
        // The extra must be present and empty; a missing extra would come back null and fail
        // against "".
        assertEquals("", tap(R.id.address_administration, AddressActivty.class).getStringExtra("WwwType"));
        tap(R.id.useropinion, UserOpinionActivity.class);
        // These three entries start no screen; each one must leave the latest toast reading
        // "暂未开放".
        for (int id : new int[]{R.id.ll_ev, R.id.ll_score, R.id.ll_shopService}) {
            click(main, id);
            assertEquals("暂未开放", toast());
        }
    }

    @Test
    public void staffAndConsultantEntriesOpenOnlyForStaffAndConsultants() {
        TestApp.login();
        mine();
        // A plain member gets a toast from both the staff entry and the consultant entry.
        click(main, R.id.ll_staff);
        assertEquals("您不是员工", toast());
        click(main, R.id.ll_consult);
        assertEquals("你还不是咨询师", toast());

        // A second login whose member then receives an employee level, a doctor flag, a DoctorID
        // and an image path before the page opens again.
        String phone = TestApp.login();
        Member m = TestApp.store().member(phone);
        m.info.put("EmployeeLevelCode", "01");
        m.info.put("IsDoctor", true);
        m.info.put("DoctorID", "D002");
        m.info.put("ImageURl", "/img/head.png");
        mine();
        String icon = tap(R.id.ll_staff, StaffActivity.class).getStringExtra("icon");
        // Only the part from "/img/" onward is compared, so any base that precedes the stored path
        // is ignored.
        assertEquals("/img/head.png", icon.substring(icon.indexOf("/img/")));
        Intent doctor = tap(R.id.ll_consult, DoctorMessageActivity.class);
        assertEquals(phone, doctor.getStringExtra("membercode"));
        // The consultant screen receives the saved token and the phone number as extras.
        assertEquals(pref("token"), doctor.getStringExtra("tokens"));
        // The page must have saved the member's DoctorID under doctouId.
        assertEquals("D002", pref("doctouId"));
    }

    /** Back on the main screen after the login lapsed on another screen: the member page gives way to home. */
    @Test
    public void withoutALoginTheMemberPageGivesWayToHome() {
        String phone = TestApp.login();
        // Built by hand rather than through TestApp.mine so the test keeps the controller and can
        // stop and later restart the screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        click(main, R.id.main_but4);
        TestApp.settle();
        controller.pause().stop();
        // Logging the same member in again on the store while the main screen is stopped makes the
        // app's current login lapse.
        TestApp.store().login(TestApp.store().member(phone));
        // The lapse is met on another screen, which must clear the token before the main screen
        // returns.
        TestApp.open(IntegralActivity.class);
        TestApp.settle();
        assertNull(pref("token"));
        // Restart, start and resume replay the return to the main screen; the member tab must then
        // give way to NewHomeFragment.
        controller.restart().start().resume();
        TestApp.settle();
        assertEquals(NewHomeFragment.class, shown().getClass());
    }

    /** The one tab fragment of the main screen that shows. */
    private Fragment shown() {
        // Counts only fragments in the main_layout container that are not hidden; the assertion
        // below requires exactly one.
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_layout && !f.isHidden()) {
                shown.add(f);
            }
        }
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    /** A login that lapsed (the member logged in elsewhere) clears the login and shows the home tab. */
    @Test
    public void aLapsedLoginLogsOutToTheHomeTab() {
        String phone = TestApp.login();
        // The login lapses before the main screen is even opened, so the member tab meets it on
        // its first load.
        TestApp.store().login(TestApp.store().member(phone));
        main = TestApp.open(MainActivity.class);
        click(main, R.id.main_but4);
        // showedToast checks every toast shown, not only the latest one.
        TestApp.waitFor(() -> ShadowToast.showedToast("请重新登录"));
        TestApp.settle();
        assertNull(pref("token"));
        // The logout must also have started the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After the logout, tapping main_but2 must leave AskFragment as the single visible tab.
        click(main, R.id.main_but2);
        TestApp.settle();
        assertEquals(AskFragment.class, shown().getClass());
    }
}
