/*
 * Robolectric tests for the ask tab of MainActivity. Each test builds the main screen through
 * askTab, which stores the controller and activity in fields that tap and shows then read. A test
 * clicks a view by id, then checks the Intent that Robolectric recorded as started, a text, or a
 * toast. Login state and member data are set through TestApp before askTab, so the tab reads them
 * when it loads. Each askTab call builds a new MainActivity and replaces both fields, so a test
 * can change the store and then open the tab again to see the change.
 */
package com.calnevan.kangbei.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.Doctor.DoctorMessageActivity;
import com.calnevan.kangbei.activity.Doctor.FindDoctor.FindDoctorActivity;
import com.calnevan.kangbei.activity.Doctor.InstantQues.InstantQuesActivity;
import com.calnevan.kangbei.activity.MainActivity;
import com.calnevan.kangbei.activity.aut.AutInfoActivity;
import com.calnevan.kangbei.activity.aut.AutState;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.activity.news.HealthActivity;
import com.calnevan.kangbei.activity.news.NewsWebInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The ask tab of the main screen: banner, consultant entry, quick question, find a doctor, health news. */
@RunWith(RobolectricTestRunner.class)
public class AskFragmentTest {

    /**
     * Kept so a test can drive the lifecycle itself, as the early-leave test does with pause, stop
     * and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Opens the main screen and taps the ask tab, as a person does; returns the tab's view once loaded. */
    private View askTab() {
        // Runs before the activity is built, so the tab's first load already goes through it.
        TestApp.server();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.main_but2).performClick();
        TestApp.settle();
        // The first AskFragment found wins; its view is what later findViewById calls search.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AskFragment) {
                return f.getView();
            }
        }
        // Reached when no AskFragment was attached after the tab was clicked and TestApp.settle
        // ran.
        throw new AssertionError("no ask tab");
    }

    private Intent tap(View tab, int id) {
        tab.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap sees only the activity
        // its own click started, even when taps share one tab.
        return TestApp.waitFor(() -> shadowOf(main).getNextStartedActivity());
    }

    private static void shows(View tab, int id, String text) {
        // Compares via toString, so styled text with the same characters also matches.
        TestApp.waitFor(() -> text.equals(((TextView) tab.findViewById(id)).getText().toString()));
    }

    @Test
    public void bannerShowsTheConsultBanners() {
        // The banner's second child is taken as the row of dots, one for each banner shown.
        ViewGroup dots = (ViewGroup) ((ViewGroup) askTab().findViewById(R.id.ask_banner)).getChildAt(1);
        // The expected count is the number of seeded banners whose Location is "咨询".
        TestApp.waitFor(() -> dots.getChildCount() == TestApp.seeded("banners", "Location", "咨询"));
    }

    @Test
    public void labelTellsADoctor() {
        TestApp.login("13900000001");
        View tab = askTab();
        shows(tab, R.id.tv3, "我是咨询师");
        shows(tab, R.id.tv_txt, "入口");
    }

    @Test
    public void consultantEntryFollowsTheApplicationState() {
        String member = TestApp.login();
        // With no ApplyDocState on the member, the entry leads to the application form.
        assertEquals(AutInfoActivity.class.getName(), tap(askTab(), R.id.rl_Aut).getComponent().getClassName());
        TestApp.store().member(member).info.put("ApplyDocState", "1");
        // A fresh tab is opened so the entry reads the state stored on the line above.
        Intent pending = tap(askTab(), R.id.rl_Aut);
        assertEquals(AutState.class.getName(), pending.getComponent().getClassName());
        // The stored state is passed on as the AutState extra, here "1".
        assertEquals("1", pending.getStringExtra("AutState"));
        TestApp.login("13900000002");
        // A different login changes the target to DoctorMessageActivity; the number is passed
        // explicitly to select that member.
        assertEquals(DoctorMessageActivity.class.getName(), tap(askTab(), R.id.rl_Aut).getComponent().getClassName());
    }

    /** The store is held so that the state's answer comes only after the app has been left. */
    @Test
    public void consultantEntryLeftBeforeTheAnswerOpensNothing() {
        TestApp.login();
        View tab = askTab();
        // The click and the whole pause, stop and destroy sequence sit inside the block, so the
        // screen is gone before the monitor is released.
        synchronized (TestApp.store()) {
            tab.findViewById(R.id.rl_Aut).performClick();
            controller.pause().stop().destroy();
        }
        TestApp.settle();
        // Null means no screen was started after the destroyed activity received the late answer.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void entriesAskToLogInFirst() {
        assertEquals(LoginActivity.class.getName(), tap(askTab(), R.id.farst_ask_rl).getComponent().getClassName());
        // Waits for the toast because it may appear after the login screen has already been
        // recorded.
        TestApp.waitFor(() -> "请先登陆".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void entriesOpenQuickQuestionFindDoctorAndHealth() {
        TestApp.login();
        View tab = askTab();
        // One tab serves all three taps; each intent is consumed before the next click.
        assertEquals(InstantQuesActivity.class.getName(), tap(tab, R.id.farst_ask_rl).getComponent().getClassName());
        assertEquals(FindDoctorActivity.class.getName(), tap(tab, R.id.find_doctor).getComponent().getClassName());
        assertEquals(HealthActivity.class.getName(), tap(tab, R.id.layout_h).getComponent().getClassName());
    }

    @Test
    public void healthNewsOpenTheArticle() {
        ListView news = (ListView) askTab().findViewById(R.id.healpth_news);
        // More than one row is needed because the click below targets position 1, the second row.
        TestApp.waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() > 1);
        shadowOf(news).performItemClick(1);
        // Read without waiting, so the item click must start the article screen synchronously.
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsWebInfo.class.getName(), article.getComponent().getClassName());
        // Code and title must match the seeded article at position 1.
        assertEquals("A002", article.getStringExtra("Code"));
        assertEquals("每天快走半小时", article.getStringExtra("Title"));
    }
}
