/*
 * Robolectric tests of the points stores, their class pages, gift and e-ticket lists, and the
 * my-points screen. Tests that expect a points balance first sign a member in through
 * signedInMember. They then open a screen with TestApp, settle it, and read views or click through
 * them. The intents TestApp.next yields are checked for target screen and extras.
 * withoutLoginAsksToLogIn skips login entirely, to check the redirect to LoginActivity.
 */
package com.calnevan.kangbei.activity.freeStore;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.goods.KBGoodsDetail;
import com.calnevan.kangbei.activity.mine.IntegralmineActivity;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.model.IntegralHotBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The points stores (the home page's NewIntegralStoreActivity, the after-payment IntegralStoreActivity),
 * their classes, e-tickets and the orphan MyIntegralActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralStoreTest {

    /**
     * Logs a member in, then calls the MemberSignIn service with that member's stored token. Both
     * tests that expect a balance of "10" in tv_integral start with this helper.
     */
    private static String signedInMember() {
        String member = TestApp.login();
        TestApp.call("/MemberCenter.svc/MemberSignIn", "MemberCode", member, "Token", TestApp.store().member(member).token);
        return member;
    }

    @Test
    public void showsThePointsBannersAndHotGoods() {
        signedInMember();
        NewIntegralStoreActivity store = TestApp.open(NewIntegralStoreActivity.class);
        TestApp.settle();
        assertEquals("10", ((TextView) store.findViewById(R.id.tv_integral)).getText().toString());
        // The number of seeded banners whose Location is "积分商城" must equal the child count of the
        // pager's child at index 1. An extra or missing banner view fails the test.
        assertEquals(TestApp.seeded("banners", "Location", "积分商城"),
                ((ViewGroup) ((ViewGroup) store.findViewById(R.id.integral_store_vp)).getChildAt(1)).getChildCount());
        GridView hot = (GridView) store.findViewById(R.id.gv_integral_hot);
        assertTrue(TestApp.texts(hot), TestApp.texts(hot).startsWith("50元话费电子券|"));
        hot.getChildAt(0).findViewById(R.id.ll_home_goods).performClick();
        Intent detail = TestApp.next(store);
        assertEquals(KBGoodsDetail.class.getName(), TestApp.screen(detail));
        // "兑换" is the redeem mode; KBGoodsDetailTest checks that this mode turns the buy button
        // into a points redemption.
        assertEquals("兑换", detail.getStringExtra("StoreType"));
        assertEquals("6013", ((IntegralHotBean) detail.getParcelableExtra("ScGood")).getComID());
        ((GridView) store.findViewById(R.id.lv_hot_act)).getChildAt(0).findViewById(R.id.ll_hot_act).performClick();
        // The first hot-activity tile starts no screen; the click only shows this toast.
        assertEquals("该活动暂时未开放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recommendsGoodsWithTheirPoints() {
        signedInMember();
        NewIntegralStoreActivity store = TestApp.open(NewIntegralStoreActivity.class);
        TestApp.settle();
        RecyclerView list = (RecyclerView) store.findViewById(R.id.recycler_view);
        // Recommended rows show the product name followed by its points label, here 250 for the
        // first product.
        assertTrue(TestApp.texts(list), TestApp.texts(list).startsWith("50元话费电子券|积分: 250|"));
        list.getChildAt(0).findViewById(R.id.recommend_lv).performClick();
        assertEquals("兑换", TestApp.next(store).getStringExtra("StoreType"));
    }

    @Test
    public void withoutLoginAsksToLogIn() {
        NewIntegralStoreActivity store = TestApp.open(NewIntegralStoreActivity.class);
        TestApp.settle();
        // With no login at all, opening the store toasts and starts LoginActivity. The my-points
        // entry then leads to the login screen as well.
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), TestApp.screen(TestApp.next(store)));
        store.findViewById(R.id.ll_myintegral).performClick();
        assertEquals(LoginActivity.class.getName(), TestApp.screen(TestApp.next(store)));
    }

    @Test
    public void entriesOpenTheirScreens() {
        TestApp.login();
        NewIntegralStoreActivity store = TestApp.open(NewIntegralStoreActivity.class);
        TestApp.settle();
        // Takes the intent started while the store opened, so each later TestApp.next matches the
        // click just before it. This member used TestApp.login but not MemberSignIn.
        TestApp.next(store);
        store.findViewById(R.id.ll_myintegral).performClick();
        assertEquals(IntegralmineActivity.class.getName(), TestApp.screen(TestApp.next(store)));
        store.findViewById(R.id.title_jifen_jl).performClick();
        assertEquals(IntegralmineActivity.class.getName(), TestApp.screen(TestApp.next(store)));
        store.findViewById(R.id.tv_physical).performClick();
        // The physical-gifts entry passes ClassCode "shiwu"; physicalGiftsAreListed opens
        // PhysicalActivity with the same extra.
        assertEquals("shiwu", TestApp.next(store).getStringExtra("ClassCode"));
        store.findViewById(R.id.tv_ele_ticket).performClick();
        assertEquals(EleTicketActivity.class.getName(), TestApp.screen(TestApp.next(store)));
        // ButterKnife's clicks are debounced: the next one counts once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        store.findViewById(R.id.rl_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent category = TestApp.next(store);
        assertEquals(IntegralClassActivity.class.getName(), TestApp.screen(category));
        // The default of 0 in getIntExtra means a missing extra would fail; the rl_4 entry must
        // carry class 3.
        assertEquals(3, category.getIntExtra("integralClass", 0));
    }

    @Test
    public void theAfterPaymentStoreShowsPointsHotGoodsAndEntries() {
        signedInMember();
        // The after-payment store reads its mode from the lower-case "storeType" extra, unlike the
        // "StoreType" key the detail screens take.
        IntegralStoreActivity store = TestApp.open(IntegralStoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntegralStoreActivity.class).putExtra("storeType", "兑换"));
        TestApp.settle();
        assertEquals("10", ((TextView) store.findViewById(R.id.tv_integral)).getText().toString());
        assertEquals(TestApp.seeded("banners", "Location", "积分商城"),
                ((ViewGroup) ((ViewGroup) store.findViewById(R.id.integral_store_vp)).getChildAt(1)).getChildCount());
        assertTrue(TestApp.texts(store.findViewById(R.id.gv_integral_hot)).startsWith("50元话费电子券|"));
        store.findViewById(R.id.ll_myintegral).performClick();
        assertEquals(IntegralmineActivity.class.getName(), TestApp.screen(TestApp.next(store)));
        store.findViewById(R.id.tv_physical).performClick();
        assertEquals("shiwu", TestApp.next(store).getStringExtra("ClassCode"));
        store.findViewById(R.id.tv_ele_ticket).performClick();
        assertEquals(EleTicketActivity.class.getName(), TestApp.screen(TestApp.next(store)));
    }

    @Test
    public void aClassShowsItsTopThreeAndItsGoods() {
        // Class 6 is opened directly. Its title, hot grid and recommend list are all checked
        // against the seeded outdoor goods.
        IntegralClassActivity outdoor = TestApp.open(IntegralClassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntegralClassActivity.class).putExtra("integralClass", 6));
        TestApp.settle();
        assertTrue(TestApp.texts(outdoor), TestApp.texts(outdoor).startsWith("‹ 返回|户外运动|"));
        GridView hot = (GridView) outdoor.findViewById(R.id.gv_integral_hot);
        assertTrue(TestApp.texts(hot).startsWith("积分兑换瑜伽垫|积分: 450|"));
        assertTrue(TestApp.texts(outdoor.findViewById(R.id.recommend_rv)).startsWith("积分兑换瑜伽垫|积分: 450|"));
        hot.getChildAt(0).findViewById(R.id.ll_home_goods).performClick();
        // The first hot tile of class 6 leads to product 6008, the same product that heads both of
        // its lists.
        assertEquals("6008", ((IntegralHotBean) TestApp.next(outdoor).getParcelableExtra("ScGood")).getComID());
    }

    @Test
    public void physicalGiftsAreListed() {
        PhysicalActivity gifts = TestApp.open(PhysicalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhysicalActivity.class).putExtra("ClassCode", "shiwu"));
        TestApp.settle();
        assertTrue(TestApp.texts(gifts), TestApp.texts(gifts).contains("兑换礼品|积分兑换保温饭盒|"));
        gifts.findViewById(R.id.ll_goback).performClick();
        assertTrue(gifts.isFinishing());
    }

    @Test
    public void eTicketsAreListed() {
        EleTicketActivity tickets = TestApp.open(EleTicketActivity.class);
        TestApp.settle();
        assertTrue(TestApp.texts(tickets), TestApp.texts(tickets).contains("电子券|50元话费电子券|"));
        assertTrue(TestApp.texts(tickets).contains("体检套餐电子券|"));
    }

    @Test
    public void myPointsOpensTheRules() {
        MyIntegralActivity mine = TestApp.open(MyIntegralActivity.class);
        mine.findViewById(R.id.tv_jfgz).performClick();
        // The rules screen is built from the intent the tv_jfgz click started.
        IntegralRuleActivity rules = TestApp.open(IntegralRuleActivity.class, TestApp.next(mine));
        assertTrue(TestApp.texts(rules).contains("积分规则"));
    }

    @Test
    public void backClosesEachScreen() {
        NewIntegralStoreActivity store = TestApp.open(NewIntegralStoreActivity.class);
        store.findViewById(R.id.ll_goback).performClick();
        IntegralStoreActivity after = TestApp.open(IntegralStoreActivity.class);
        after.findViewById(R.id.ll_goback).performClick();
        IntegralClassActivity category = TestApp.open(IntegralClassActivity.class);
        category.findViewById(R.id.ll_goback).performClick();
        // Runs the main looper before the next screen's back click, the same step the debounced
        // clicks in entriesOpenTheirScreens need.
        shadowOf(Looper.getMainLooper()).idle();
        EleTicketActivity tickets = TestApp.open(EleTicketActivity.class);
        tickets.findViewById(R.id.ll_goback).performClick();
        MyIntegralActivity mine = TestApp.open(MyIntegralActivity.class);
        mine.findViewById(R.id.ll_goback).performClick();
        // Every screen opened in this test must be finishing after its back row was clicked.
        assertTrue(store.isFinishing() && after.isFinishing() && category.isFinishing() && tickets.isFinishing()
                && mine.isFinishing());
    }
}
