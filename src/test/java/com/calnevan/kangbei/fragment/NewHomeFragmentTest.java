/*
 * Robolectric tests for the home tab that MainActivity shows by default, using a screen from
 * TestApp.open. next reads the class of the next started activity and consumes it, so consecutive
 * checks stay apart. myCodeAndCommunityNeedALogin logs in midway and reuses the same screen, so
 * the entries must check the login when clicked, not when loaded. scan drives the QR flow without
 * a camera: it opens the scanner with the intent the home tab requested, calls the capture
 * fragment's private callback through reflection, and passes the scanner's result back to the main
 * screen.
 */
package com.calnevan.kangbei.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.BuyTaketActivity;
import com.calnevan.kangbei.activity.MainActivity;
import com.calnevan.kangbei.activity.freeStore.FreeStoreActivity;
import com.calnevan.kangbei.activity.freeStore.NewIntegralStoreActivity;
import com.calnevan.kangbei.activity.mine.AssociationActivity;
import com.calnevan.kangbei.activity.mine.ErweimaActivity;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.activity.mine.RecommenderActivity;
import com.calnevan.kangbei.activity.mine.RegisterActivity;
import com.calnevan.kangbei.activity.mine.SaoErWeiMaActivity;
import com.calnevan.kangbei.activity.pokemon.MemberPoliteActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: banner, grid entries and the QR scan. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeFragmentTest {

    /**
     * Fails with an exception instead of an assertion when no activity was started.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void bannerShowsTheHomeBannersAndItsFirstSlideOpensTheTicketPage() {
        MainActivity main = TestApp.open(MainActivity.class);
        TestApp.settle();
        ViewGroup banner = main.findViewById(R.id.newhome_banner);
        // The dot row, the banner's second child, must hold one dot for each seeded banner whose
        // Location is "首页".
        assertEquals(TestApp.seeded("banners", "Location", "首页"), ((ViewGroup) banner.getChildAt(1)).getChildCount());
        ViewGroup pager = (ViewGroup) banner.getChildAt(0);
        // Only the slide laid out at left 0 is clicked, which is the slide currently in view.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == 0) {
                pager.getChildAt(i).performClick();
            }
        }
        assertEquals(BuyTaketActivity.class.getName(), next(main));
    }

    @Test
    public void gridEntriesOpenTheirScreens() {
        MainActivity main = TestApp.open(MainActivity.class);
        main.findViewById(R.id.ll_politenss).performClick();
        assertEquals(MemberPoliteActivity.class.getName(), next(main));
        main.findViewById(R.id.iv_free_store).performClick();
        assertEquals(FreeStoreActivity.class.getName(), next(main));
        main.findViewById(R.id.iv_integral_store).performClick();
        assertEquals(NewIntegralStoreActivity.class.getName(), next(main));
        main.findViewById(R.id.iv_live).performClick();
        // The live entry starts nothing and only shows a toast.
        assertEquals("直播功能暂未开放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCodeAndCommunityNeedALogin() {
        MainActivity main = TestApp.open(MainActivity.class);
        // Without a login, the code entry opens the login screen while the community entry only
        // shows a toast.
        main.findViewById(R.id.iv_code).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));
        main.findViewById(R.id.iv_association).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The same screen is kept, so the next clicks show that both entries check the login at
        // click time.
        TestApp.login();
        main.findViewById(R.id.iv_code).performClick();
        assertEquals(ErweimaActivity.class.getName(), next(main));
        main.findViewById(R.id.iv_association).performClick();
        assertEquals(AssociationActivity.class.getName(), next(main));
    }

    /** Taps scan on the home tab and hands the scanner's callback a decoded text (null: a failed decode). */
    private static Intent scan(MainActivity main, String text) throws Exception {
        main.findViewById(R.id.iv_saoerweima).performClick();
        // The scan icon starts its screen for a result; the recorded request is kept so the answer
        // can later be matched to it.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // The scanner is opened with the exact intent the home tab sent.
        SaoErWeiMaActivity scanner = TestApp.open(SaoErWeiMaActivity.class, asked.intent);
        CaptureFragment capture = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_sao_container);
        // analyzeCallback is a private field of CaptureFragment, so it is read with reflection
        // after setAccessible.
        Field callback = CaptureFragment.class.getDeclaredField("analyzeCallback");
        callback.setAccessible(true);
        if (text == null) {
            ((CodeUtils.AnalyzeCallback) callback.get(capture)).onAnalyzeFailed();
        } else {
            ((CodeUtils.AnalyzeCallback) callback.get(capture)).onAnalyzeSuccess(null, text);
        }
        // Passes the scanner's result code and data back to the main screen for the original
        // request, as the return from that screen would.
        shadowOf(main).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // May be null when the result starts nothing, as in the failed decode.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void scannedCodeLeadsToRegisterOrToTheRecommenderPage() throws Exception {
        MainActivity main = TestApp.open(MainActivity.class);
        // With no login, a scanned code leads to registration and carries the code in the "识别码"
        // extra.
        Intent register = scan(main, "13800000000");
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("13800000000", register.getStringExtra("识别码"));
        TestApp.login();
        // The same code after a login leads to the recommender page with the same extra.
        Intent recommender = scan(main, "13800000000");
        assertEquals(RecommenderActivity.class.getName(), recommender.getComponent().getClassName());
        assertEquals("13800000000", recommender.getStringExtra("识别码"));
        // A failed decode must only show the "解析二维码失败" toast.
        scan(main, null);
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }
}
