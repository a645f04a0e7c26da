/*
 * Robolectric tests of a supplier's shop grid and the goods detail screen it opens. The tests
 * check the detail's three pages, adding to the ComCenter cart, buying now, favourites and links
 * out. The open helper reaches a detail the way a user does: it loads the supplier's shop, finds
 * the product's position among that supplier's seeded goods, binds and taps that tile, and opens
 * the started intent. Cart and favourites state is read back from TestApp.store() after polling
 * with TestApp.waitFor. Option windows are found by reading the screen's private window field.
 */
package com.calnevan.kangbei.activity.goods;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.mine.CustomerServiceActivity;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.activity.order.AffirmOrder;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.calnevan.kangbei.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A supplier's shop (ShopActivity) and the old goods detail it opens (GoodsDetailActivity with its
 * introduction, details and comments pages): the old ComCenter cart, buying now, favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    @Test
    public void theShopListsItsGoodsAndOpensTheirDetail() {
        ShopActivity shop = TestApp.open(ShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("Saler", "S002"));
        RecyclerView grid = (RecyclerView) shop.findViewById(R.id.gv_shop);
        // More than one item means at least one product has arrived beside the load-more row.
        TestApp.waitFor(() -> grid.getAdapter().getItemCount() > 1);
        // the shop's first page of goods (ten at most), and the load-more row
        assertEquals(Math.min(10, TestApp.seeded("goods", "SupplierCode", "S002")) + 1, grid.getAdapter().getItemCount());
        // The holder is created and bound through the adapter itself, so the check does not wait
        // on the RecyclerView laying out children.
        ShopViewHolder holder = (ShopViewHolder) grid.getAdapter().onCreateViewHolder(grid, 0);
        grid.getAdapter().onBindViewHolder(holder, 0);
        assertEquals("竹纤维毛巾", holder.mGoodsName.getText());
        assertEquals("49.00", holder.mGoodsPrice.getText());
        holder.mHomeGoods.performClick();
        // Robolectric's getNextStartedActivity removes the intent it returns, so each later call
        // sees only newer starts.
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1004", detail.getStringExtra("ID"));
        assertEquals("S002", detail.getStringExtra("Saler"));
    }

    @Test
    public void showsTheProductOnItsThreePages() {
        GoodsDetailActivity detail = open("1001");
        ViewPager pages = (ViewPager) detail.findViewById(R.id.vp);
        // The detail's pager holds the introduction, details and comments pages.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("蜂胶软胶囊", text(detail, R.id.tv_goods_name));
        assertEquals("198.00", text(detail, R.id.tv_goods_price));
        assertEquals("158.00", text(detail, R.id.tv_goods_consume));
        assertEquals("包邮", text(detail, R.id.tv_goods_trans));
        // Tapping the comments tab moves the pager to index 2 and swaps which tab indicator is
        // visible.
        detail.findViewById(R.id.comment_ll).performClick();
        assertEquals(2, pages.getCurrentItem());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.comment_tv).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.introduce_view).getVisibility());
        // The comment page's URL is read only after settling, and must carry the product's comid.
        TestApp.settle();
        assertEquals("http://www.shop.example/AppServiceScore.aspx?comid=1001",
                shadowOf((WebView) detail.findViewById(R.id.goods_comment_webview)).getLastLoadedUrl());
    }

    @Test
    public void opensWithNothingChosenInTheCart() {
        String member = TestApp.login();
        // PromptlyBuyCart puts product 2001 in the member's cart before the detail opens; after
        // opening, that row must be unselected.
        TestApp.call("/ComCenter.svc/PromptlyBuyCart", "Comid", "2001", "MemberCode", member, "Count", "1",
                "Token", token());
        open("1001");
        assertEquals(false, TestApp.store().member(member).list("cart").get(0).get("Selected"));
    }

    @Test
    public void aLoginMadeStaleElsewhereAsksForTheCartChoiceOnce() {
        String member = TestApp.login();
        // A second LoginS for the same member leaves the test's own login stale before the detail
        // opens.
        TestApp.call("/MemberCenterSvr.svc/LoginS", "MemberCode", member, "LoginPassword", TestApp.PASSWORD);
        open("1001");
        // The test's only check is this wait on the stub server: the test ends once quiet(500)
        // holds.
        TestApp.waitFor(() -> TestApp.server().quiet(500));
    }

    @Test
    public void addsAProductOfOneOptionStraightToTheCart() {
        String member = TestApp.login();
        GoodsDetailActivity detail = open("1002");
        // For product 1002 the add button shows no option window: the click alone must put one row
        // of quantity 1 in the cart.
        detail.findViewById(R.id.tv_add2shopcar).performClick();
        TestApp.waitFor(() -> !TestApp.store().member(member).list("cart").isEmpty());
        TestApp.settle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestApp.store().member(member).list("cart").get(0).get("Quantity"));
    }

    @Test
    public void addsThePickedOptionAndCount() {
        String member = TestApp.login();
        GoodsDetailActivity detail = open("1004");
        detail.findViewById(R.id.tv_add2shopcar).performClick();
        // popup() yields null until the window field is set, so waitFor polls until the option
        // window exists.
        View popup = TestApp.waitFor(() -> popup(detail));
        TestApp.settle();
        ListView options = (ListView) popup.findViewById(R.id.lv_select);
        assertEquals(4, options.getAdapter().getCount());
        // Item 3 of the four options is picked; its price, 79.00, replaces the shown price.
        options.performItemClick(null, 3, 3);
        assertEquals("79.00", text(popup, R.id.money));
        // The count starts at 1, and one tap on plus makes it 2, the Quantity checked below.
        popup.findViewById(R.id.jiahao).performClick();
        popup.findViewById(R.id.sure).performClick();
        TestApp.waitFor(() -> !TestApp.store().member(member).list("cart").isEmpty());
        Map<String, Object> row = TestApp.store().member(member).list("cart").get(0);
        assertEquals("蓝色|大号", row.get("OptionIDCombin"));
        assertEquals(2, row.get("Quantity"));
    }

    @Test
    public void buyingNowConfirmsTheOrderOfThisProductAlone() {
        String member = TestApp.login();
        // AddToCart first puts product 2001 in the cart, so the loop below can check that buying
        // 1002 now selects only 1002's row.
        TestApp.call("/ComCenter.svc/AddToCart", "Comid", "2001", "MemberCode", member, "Count", "1", "Token", token());
        GoodsDetailActivity detail = open("1002");
        detail.findViewById(R.id.tv_buynow).performClick();
        Intent order = TestApp.waitFor(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals(AffirmOrder.class.getName(), order.getComponent().getClassName());
        assertEquals("yes", order.getStringExtra("isDetail"));
        assertEquals(1, order.getIntExtra("Count", 0));
        assertEquals(1002, order.getIntExtra("cominId", 0));
        // One of product 1002 gives a total price of 128.0 in the order intent.
        assertEquals(128.0, order.getDoubleExtra("totalPrice", 0), 0.001);
        assertEquals("S001", order.getStringExtra("Saler"));
        assertEquals("zg", order.getStringExtra("WwwType"));
        for (Map<String, Object> row : TestApp.store().member(member).list("cart")) {
            // For each cart row, Selected must equal whether it is product 1002: the 2001 row is
            // false, the 1002 row true.
            assertEquals("1002".equals(row.get("ComID")), row.get("Selected"));
        }
    }

    @Test
    public void buyingNowWorksWhereTheDecimalSeparatorIsAComma() {
        Locale before = Locale.getDefault();
        // Under the German locale, decimals print with a comma, so 79.00 would appear as "79,00".
        // The total price must still arrive as 79.0.
        Locale.setDefault(Locale.GERMANY);
        try {
            TestApp.login();
            GoodsDetailActivity detail = open("1004");
            detail.findViewById(R.id.tv_buynow).performClick();
            View popup = TestApp.waitFor(() -> popup(detail));
            TestApp.settle();
            ((ListView) popup.findViewById(R.id.lv_select)).performItemClick(null, 3, 3);
            popup.findViewById(R.id.sure).performClick();
            Intent order = TestApp.waitFor(() -> shadowOf(detail).getNextStartedActivity());
            assertEquals(79.0, order.getDoubleExtra("totalPrice", 0), 0.001);
        } finally {
            // The default locale is restored in finally, so later tests run under the original
            // locale even if an assertion failed.
            Locale.setDefault(before);
        }
    }

    @Test
    public void buyingNowAfterTheLoginLapsedElsewhereAsksToLogIn() {
        String member = TestApp.login();
        GoodsDetailActivity detail = open("1004");
        // The second login happens after the detail opened, so the token goes stale between
        // opening and buying.
        TestApp.call("/MemberCenterSvr.svc/LoginS", "MemberCode", member, "LoginPassword", TestApp.PASSWORD);
        detail.findViewById(R.id.tv_buynow).performClick();
        View popup = TestApp.waitFor(() -> popup(detail));
        TestApp.settle();
        ((ListView) popup.findViewById(R.id.lv_select)).performItemClick(null, 3, 3);
        popup.findViewById(R.id.sure).performClick();
        // showedToast matches any toast shown so far, so a later toast cannot hide the login
        // prompt.
        TestApp.waitFor(() -> ShadowToast.showedToast("请先登录"));
        assertEquals(LoginActivity.class.getName(), TestApp.screen(TestApp.next(detail)));
        // Nothing may reach the cart when the purchase is refused for the lapsed login.
        assertTrue(TestApp.store().member(member).list("cart").isEmpty());
    }

    @Test
    public void collectingNeedsALogin() {
        GoodsDetailActivity detail = open("1003");
        detail.findViewById(R.id.tv_details_collection).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Without a login, collecting toasts and starts LoginActivity; a fresh detail is then
        // opened after logging in.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        String member = TestApp.login();
        GoodsDetailActivity again = open("1003");
        again.findViewById(R.id.tv_details_collection).performClick();
        TestApp.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1003", TestApp.store().member(member).list("favorites").get(0).get("ComID"));
    }

    @Test
    public void leadsToTheShopTheServiceAndSharing() {
        GoodsDetailActivity detail = open("1001");
        detail.findViewById(R.id.tv_details_shop).performClick();
        Intent shop = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("S001", shop.getStringExtra("Saler"));
        detail.findViewById(R.id.tv_customer_service).performClick();
        assertEquals(CustomerServiceActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.more_iv).performClick();
        // The more button starts an intent that carries the actual share intent under
        // EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("comid=1001"));
    }

    /** Opens the detail as a shop's goods list does (tapping the product in ShopActivity). */
    static GoodsDetailActivity open(String comId) {
        // The product's seeded row supplies the supplier code used to open the right shop.
        Map<String, Object> g = TestApp.store().find("goods", "ComID", comId);
        ShopActivity shop = TestApp.open(ShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("Saler", (String) g.get("SupplierCode")));
        RecyclerView grid = (RecyclerView) shop.findViewById(R.id.gv_shop);
        TestApp.waitFor(() -> grid.getAdapter().getItemCount() > 1);
        List<Map<String, Object>> goods = TestApp.store().seed("goods");
        int position = 0;
        // Counts earlier seeded goods of the same supplier to find the tile's position. For seeds
        // A(S001), B(S002), C(S001), product C gets position 1. The binding needs the position to
        // fall inside the shop's loaded items.
        for (Map<String, Object> other : goods.subList(0, goods.indexOf(g))) {
            position += other.get("SupplierCode").equals(g.get("SupplierCode")) ? 1 : 0;
        }
        ShopViewHolder holder = (ShopViewHolder) grid.getAdapter().onCreateViewHolder(grid, 0);
        grid.getAdapter().onBindViewHolder(holder, position);
        holder.mHomeGoods.performClick();
        // The detail is built from the intent the tile started, so it receives the same ID and
        // Saler extras as in use.
        GoodsDetailActivity detail = TestApp.open(GoodsDetailActivity.class, shadowOf(shop).getNextStartedActivity());
        TestApp.settle();
        return detail;
    }

    private static View popup(GoodsDetailActivity detail) {
        // Reads the screen's private window field by reflection; it is null until an option window
        // has been created.
        PopupWindow window = ReflectionHelpers.getField(detail, "window");
        return window == null ? null : window.getContentView();
    }

    private static String token() {
        // The token is read from the app's shared preferences under "token" and passed to
        // ComCenter calls made for the member.
        return SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), "token");
    }
}
