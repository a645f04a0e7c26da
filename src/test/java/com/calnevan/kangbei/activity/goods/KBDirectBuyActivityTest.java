/*
 * Robolectric tests of the direct-supply mall home, opened with StoreType "ZG" through home() as
 * the mall list would. tapFirst waits for a goods grid's adapter, builds its first tile with
 * getView, checks the name when one is given, and taps it. It returns the KBGoodsDetail intent
 * read from the application's started activities. The remaining test walks the cart, order, gift,
 * search and clothing entries before and after the member becomes a health ambassador.
 */
package com.calnevan.kangbei.activity.goods;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.order.ShopOrder;
import com.calnevan.kangbei.activity.order.ShopOrderTest;
import com.calnevan.kangbei.activity.pokemon.MemberPoliteActivity;
import com.calnevan.kangbei.activity.search.SearchActivity;
import com.calnevan.kangbei.model.IntegralHotBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.OrderApi;

import static com.calnevan.kangbei.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The direct-supply mall's home (KBDirectBuyActivity): its goods lists and the ways out of it. */
@RunWith(RobolectricTestRunner.class)
public class KBDirectBuyActivityTest {

    @Test
    public void newArrivalsComeNewestFirstAndOpenTheirDetail() {
        // New arrivals must list "直供红枣" first, and the tile leads to product 3003 in mode ZG.
        Intent detail = tapFirst(R.id.new_commivty, "直供红枣");
        assertEquals("ZG", detail.getStringExtra("StoreType"));
        assertEquals("3003", ((IntegralHotBean) detail.getParcelableExtra("ScGood")).getComID());
    }

    @Test
    public void recommendedGoodsOpenTheirDetail() {
        // With no name given, tapFirst skips the name check; the product only has to belong to the
        // ZG mall.
        Intent detail = tapFirst(R.id.gv_userlike, null);
        assertEquals("ZG", detail.getStringExtra("StoreType"));
        assertEquals("ZG", ((IntegralHotBean) detail.getParcelableExtra("ScGood")).getMallType());
    }

    /** Opens the mall home as ShopCenterFragment does. */
    private static KBDirectBuyActivity home() {
        return TestApp.open(KBDirectBuyActivity.class, TestApp.intent(KBDirectBuyActivity.class).putExtra("StoreType", "ZG"));
    }

    @Test
    public void leadsAHealthAmbassadorToTheCartOrdersGiftsAndSearch() {
        KBDirectBuyActivity home = home();
        home.findViewById(R.id.iv_wsc_shopcar).performClick();
        // Before any login the cart entry starts nothing at all.
        assertNull(shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.iv_wsc_indent).performClick();
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        String code = TestApp.login();
        // one who has paid for a gift pack is a health ambassador from the next login
        OrderApi.paid(ShopOrderTest.stored(code, ShopOrderTest.order(code, "4001")));
        // The login is repeated after payment, since the ambassador status counts only from the
        // next login.
        TestApp.login(code);
        home.findViewById(R.id.iv_wsc_shopcar).performClick();
        Intent cart = shadowOf(home).getNextStartedActivity();
        assertEquals(NewShopCarActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("ZG", cart.getStringExtra("mallType"));
        home.findViewById(R.id.iv_wsc_indent).performClick();
        Intent orders = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopOrder.class.getName(), orders.getComponent().getClassName());
        // The order list opens on tab index 0; the default of -1 would show a missing extra.
        assertEquals(0, orders.getIntExtra("index", -1));
        home.findViewById(R.id.gift_ll).performClick();
        assertEquals(MemberPoliteActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.search_et).performClick();
        // The search screen is started through the application, so its intent is read from the
        // application's shadow rather than the activity's.
        assertEquals(SearchActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.ll_clothing).performClick();
        // The clothing entry only toasts and starts no screen.
        assertEquals("即将开放", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the mall home as ShopCenterFragment does and taps the first product of the grid. */
    private static Intent tapFirst(int gridId, String name) {
        KBDirectBuyActivity home = home();
        GridView grid = (GridView) home.findViewById(gridId);
        // The grid fills after loading, so the wait covers both the adapter being set and it
        // holding at least one product.
        TestApp.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // The tile is built straight from the adapter with no view to reuse, independent of the
        // grid's layout.
        View tile = grid.getAdapter().getView(0, null, grid);
        if (name != null) {
            assertEquals(name, text(tile, R.id.txt_goods_name));
        }
        tile.findViewById(R.id.ll_home_goods).performClick();
        // Tile clicks start the detail through the application, so the application's shadow holds
        // the intent.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KBGoodsDetail.class.getName(), detail.getComponent().getClassName());
        return detail;
    }
}
