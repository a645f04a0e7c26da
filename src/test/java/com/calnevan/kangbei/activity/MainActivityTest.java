/*
 * Drives the launch screens and MainActivity's bottom tabs under Robolectric, using TestApp to
 * open activities, log a member in and let queued work run. Each test reads its outcome either
 * from the intent an activity started next or from the one visible fragment in main_layout, as
 * found by shown. Tab clicks are followed by TestApp.settle before shown reads the fragments. In
 * the member test a login falls between two taps on the same tab, so only the login state changes
 * what that tab does.
 */
package com.calnevan.kangbei.activity;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.goods.CategoryActivity;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.activity.newyear.GoodsDetail;
import com.calnevan.kangbei.fragment.AskFragment;
import com.calnevan.kangbei.fragment.MineFragment;
import com.calnevan.kangbei.fragment.NewHomeFragment;
import com.calnevan.kangbei.fragment.ShopCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash, the first-open guide and MainActivity's tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The fragment that MainActivity shows in main_layout. */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The isHidden check leaves out fragments still attached to main_layout but hidden, so
            // the visible tab is returned rather than whichever was added first.
            if (f.getId() == R.id.main_layout && !f.isHidden()) {
                return f;
            }
        }
        // With no visible fragment the result is null, which makes each instanceof assertion fail
        // instead of throwing.
        return null;
    }

    @Test
    public void splashLeadsToTheMainScreenAfterThreeSeconds() {
        WelcomeActivity splash = TestApp.open(WelcomeActivity.class);
        // The lookup is handed to TestApp.waitFor, and the intent it returns is the one whose
        // target is checked.
        Intent next = TestApp.waitFor(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        TestApp.waitFor(splash::isFinishing);
    }

    @Test
    public void guideLastPageOpensTheMainScreen() {
        LoadingActivity guide = TestApp.open(LoadingActivity.class);
        ViewPager pages = guide.findViewById(R.id.welcome_vp);
        assertEquals(4, pages.getAdapter().getCount());
        // Passing false jumps straight to index 3, the last of the four pages asserted above,
        // without a smooth scroll.
        pages.setCurrentItem(3, false);
        // ViewPager child order need not follow page order, so every attached child is clicked to
        // make sure the last page's view gets one.
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
        }
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The default of true makes this fail unless the guide wrote PRE_KEY_FIRST_OPEN as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(guide).getBoolean("PRE_KEY_FIRST_OPEN", true));
    }

    @Test
    public void tabsShowTheirPages() {
        MainActivity main = TestApp.open(MainActivity.class);
        assertTrue(shown(main) instanceof NewHomeFragment);
        main.findViewById(R.id.main_but2).performClick();
        TestApp.settle();
        assertTrue(shown(main) instanceof AskFragment);
        main.findViewById(R.id.main_but3).performClick();
        TestApp.settle();
        assertTrue(shown(main) instanceof ShopCenterFragment);
        main.findViewById(R.id.main_but1).performClick();
        TestApp.settle();
        assertTrue(shown(main) instanceof NewHomeFragment);
        // Returning to the first tab must also give its button the main_text_yes color, so the
        // checked button's color follows the shown fragment.
        assertEquals(main.getResources().getColor(R.color.main_text_yes), ((RadioButton) main.findViewById(R.id.main_but1)).getCurrentTextColor());
    }

    @Test
    public void memberTabAsksForLoginFirst() {
        MainActivity main = TestApp.open(MainActivity.class);
        main.findViewById(R.id.main_but4).performClick();
        // Without a logged-in member the fourth tab starts LoginActivity instead of switching
        // fragments.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        TestApp.login();
        main.findViewById(R.id.main_but4).performClick();
        TestApp.settle();
        assertTrue(shown(main) instanceof MineFragment);
    }

    @Test
    public void callersPickTheTab() {
        CategoryActivity category = TestApp.open(CategoryActivity.class);
        category.findViewById(R.id.tv_shopCar).performClick();
        // MainActivity is opened with the intent that CategoryActivity's cart button started, so
        // that intent picks the shop tab, and main_but3 is checked to match.
        MainActivity main = TestApp.open(MainActivity.class, shadowOf(category).getNextStartedActivity());
        assertTrue(shown(main) instanceof ShopCenterFragment);
        assertTrue(((RadioButton) main.findViewById(R.id.main_but3)).isChecked());

        GoodsDetail detail = TestApp.open(GoodsDetail.class, new Intent().putExtra("ID", "1001").putExtra("mallType", "www"));
        // The back key in GoodsDetail, opened with mallType www, also starts MainActivity, this
        // time landing on the ask tab.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main = TestApp.open(MainActivity.class, shadowOf(detail).getNextStartedActivity());
        assertTrue(shown(main) instanceof AskFragment);
    }

    @Test
    public void theTabPickedAfterwardsStaysOnResume() {
        CategoryActivity category = TestApp.open(CategoryActivity.class);
        category.findViewById(R.id.tv_shopCar).performClick();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(category).getNextStartedActivity()).setup();
        controller.get().findViewById(R.id.main_but1).performClick();
        // The launch intent still names the shop tab, so a resume must keep the home tab the user
        // picked afterwards rather than apply the intent's choice again.
        controller.pause().resume();
        assertTrue(shown(controller.get()) instanceof NewHomeFragment);
    }
}
