/*
 * Robolectric tests for the shop centre tab. shopCentre opens MainActivity, clicks main_but3 and
 * lets the tab settle, and the tests then click entries by id. next returns a class name, or null
 * when nothing started, and consumes the intent. Expected values come from the stub server through
 * TestApp.seeded and TestApp.call. Tests that depend on the member first call login, and
 * TestApp.mine where shop level matters; the offline-mall test changes the stored ShopLevelCode
 * and calls mine again, while still clicking on the first shop screen.
 */
package com.calnevan.kangbei.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.MainActivity;
import com.calnevan.kangbei.activity.freeStore.FreeStoreActivity;
import com.calnevan.kangbei.activity.goods.KBDirectBuyActivity;
import com.calnevan.kangbei.activity.goods.KBGoodsDetail;
import com.calnevan.kangbei.activity.goods.WSGoodsDetail;
import com.calnevan.kangbei.activity.microMall.MicroMallActivity;
import com.calnevan.kangbei.activity.oto.OTOShopCenter;
import com.calnevan.kangbei.model.IntegralHotBean;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The shop centre tab (fragment/ShopCenterFragment) as MainActivity shows it. */
@RunWith(RobolectricTestRunner.class)
public class ShopCenterFragmentTest {

    private static MainActivity shopCentre() {
        MainActivity main = TestApp.open(MainActivity.class);
        main.findViewById(R.id.main_but3).performClick();
        TestApp.settle();
        return main;
    }

    private static String next(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        // Returns null when nothing started, so a toast-only entry can also be checked through
        // this helper.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void bannerShowsTheMallPictures() {
        MainActivity main = shopCentre();
        ViewGroup banner = main.findViewById(R.id.shopcecnter_vp);
        // A non-null adapter on the banner's pager shows the pictures were loaded.
        assertNotNull(((ViewPager) banner.getChildAt(0)).getAdapter());
        // One dot for each seeded banner whose Location is "商城".
        assertEquals(TestApp.seeded("banners", "Location", "商城"), ((ViewGroup) banner.getChildAt(1)).getChildCount());
    }

    @Test
    public void featuredMicroMallGoodsOpenTheirDetail() {
        MainActivity main = shopCentre();
        main.findViewById(R.id.ll_guanfang).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WSGoodsDetail.class.getName(), next.getComponent().getClassName());
        // Asks the stub server for the same list of WS mall goods, first ten rows in descending
        // order, to find the item that should be featured.
        List<?> ws = (List<?>) TestApp.call("/MemberCenterSvr.svc/GetvCommodityListData", "RowNo", "1", "PageSize", "10",
                "orderbytype", "desc", "mallType", "WS").get("data");
        // The detail screen must receive the second item of that list, index 1, as its ScGood
        // parcel.
        assertEquals(((Map<?, ?>) ws.get(1)).get("ComID"), ((IntegralHotBean) next.getParcelableExtra("ScGood")).getComID());
    }

    @Test
    public void hotGoodsGridOpensKBGoodsDetail() {
        MainActivity main = shopCentre();
        GridView grid = main.findViewById(R.id.gv_userlike);
        // The grid must list exactly three hot goods.
        assertEquals(3, grid.getAdapter().getCount());
        // getView with a null convertView builds a new row for position 0, so its text and click
        // can be tested without laying out the grid.
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("体验店足浴盆", ((TextView) first.findViewById(R.id.txt_goods_name)).getText().toString());
        first.findViewById(R.id.ll_home_goods).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(KBGoodsDetail.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mallEntriesOpenTheirMalls() {
        MainActivity main = shopCentre();
        main.findViewById(R.id.small_mall).performClick();
        assertEquals(MicroMallActivity.class.getName(), next(main));
        main.findViewById(R.id.shop_mall).performClick();
        assertEquals(KBDirectBuyActivity.class.getName(), next(main));
        main.findViewById(R.id.iv_ogo).performClick();
        assertEquals(FreeStoreActivity.class.getName(), next(main));
        main.findViewById(R.id.you_mall).performClick();
        assertEquals("商城即将开放，敬请关注", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDirectSupplyCartIsForHealthAmbassadors() {
        TestApp.login();
        MainActivity main = shopCentre();
        main.findViewById(R.id.shop_mall).performClick();
        // Opens the direct-buy mall with the intent the shop entry started.
        KBDirectBuyActivity mall = TestApp.open(KBDirectBuyActivity.class, shadowOf(main).getNextStartedActivity());
        mall.findViewById(R.id.iv_wsc_shopcar).performClick();
        assertEquals("您还不是健康使者！", ShadowToast.getTextOfLatestToast());
        // The cart refuses this member: the toast shows and no screen starts.
        assertNull(shadowOf(mall).getNextStartedActivity());
    }

    @Test
    public void offlineMallIsForShopsThatJoined() {
        String member = TestApp.login();
        // Its returned screen is unused; the call is made before the shop tab opens.
        TestApp.mine();
        MainActivity main = shopCentre();
        main.findViewById(R.id.oto_mall).performClick();
        // A member with no shop level set is told they have not joined.
        assertEquals("您还未加盟", ShadowToast.getTextOfLatestToast());
        // A ShopLevelCode of "02", loaded again through mine, unlocks the offline mall on the same
        // shop screen.
        TestApp.store().member(member).info.put("ShopLevelCode", "02");
        TestApp.mine();
        main.findViewById(R.id.oto_mall).performClick();
        assertEquals(OTOShopCenter.class.getName(), next(main));
    }
}
