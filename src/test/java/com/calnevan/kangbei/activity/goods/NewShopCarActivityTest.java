/*
 * Tests the shopping cart of one mall against the stub server: rows are added through the same
 * server call the goods details use, then the cart screen is opened and driven by taps. The
 * helpers at the bottom work in order: add fills the member's cart on the server, open starts the
 * screen and waits until its list has child views, and row and check then reach into those views
 * by position. Choices, deletions and checkout are checked both on screen and in the server's
 * stored cart.
 */
package com.calnevan.kangbei.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.order.KBAffirmOrder;
import com.calnevan.kangbei.model.AddShopCarBean;
import com.calnevan.kangbei.model.ShopCarListResponseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.calnevan.kangbei.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The cart of a mall (NewShopCarActivity): its rows, choosing them, deleting them and checking out. */
@RunWith(RobolectricTestRunner.class)
public class NewShopCarActivityTest {

    @Test
    public void listsTheRowsOfTheMall() {
        String member = TestApp.login();
        add(member, "1001", "120粒", 2);
        add(member, "1004", "蓝色|大号", 1);
        add(member, "3001", "默认", 1);
        // Only the WS mall's rows are listed, so the title counts two, even though three goods
        // were added; goods 3001 is added to the ZG mall's cart in the checkout test.
        NewShopCarActivity cart = open("WS");
        assertEquals("购物车(2)", text(cart, R.id.new_shopcar_title));
        View row = row(cart, 0);
        assertEquals("298.0", text(row, R.id.shopcar_price));
        // A single option is shown after two spaces, and in the next row the pipe between options
        // becomes two spaces: "蓝色|大号" reads "蓝色  大号".
        assertEquals("规格:  120粒", text(row, R.id.shopcar_color));
        assertEquals("X2", text(row, R.id.shopcar_count));
        assertEquals("规格:蓝色  大号", text(row(cart, 1), R.id.shopcar_color));
    }

    @Test
    public void choosingRowsShowsTheirTotalAndTheServerKeepsTheChoice() {
        String member = TestApp.login();
        add(member, "1001", "120粒", 2);
        add(member, "1002", "默认", 1);
        NewShopCarActivity cart = open("WS");
        check(cart, 0, true);
        // Choosing the first row gives one item at 298.0 each times 2, so 596.0.
        assertEquals("结算(1)", text(cart, R.id.buy_shopcar_jiesuan));
        assertEquals("596.0", text(cart, R.id.buy_shopcar_price));
        ((CheckBox) cart.findViewById(R.id.buy_shopcar_all)).setChecked(true);
        assertEquals("结算(2)", text(cart, R.id.buy_shopcar_jiesuan));
        // Choosing all adds the one row of 1002, so 764.0 − 596.0 = 168.0 is that row's price
        // times its quantity of 1.
        assertEquals("764.0", text(cart, R.id.buy_shopcar_price));
        // The choice is sent to the server without blocking, so the test lets pending work finish
        // before it reads the stored Selected flags.
        TestApp.settle();
        for (Map<String, Object> row : TestApp.store().member(member).list("cart")) {
            assertEquals(true, row.get("Selected"));
        }
        ((CheckBox) cart.findViewById(R.id.buy_shopcar_all)).setChecked(false);
        assertEquals("结算(0)", text(cart, R.id.buy_shopcar_jiesuan));
        TestApp.settle();
        for (Map<String, Object> row : TestApp.store().member(member).list("cart")) {
            assertEquals(false, row.get("Selected"));
        }
    }

    @Test
    public void deletesTheChosenRows() {
        String member = TestApp.login();
        add(member, "1001", "60粒", 1);
        add(member, "1003", "默认", 3);
        NewShopCarActivity cart = open("WS");
        // The edit button swaps the checkout bar for the delete bar and relabels itself.
        cart.findViewById(R.id.shopcar_edit).performClick();
        assertEquals("完成", text(cart, R.id.shopcar_edit));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.edit_shopcar_bottom).getVisibility());
        check(cart, 0, true);
        cart.findViewById(R.id.edit_shopcar_delete).performClick();
        // The delete reply comes back later, so the test waits until the title drops to one row
        // before reading the toast and the store.
        TestApp.waitFor(() -> "购物车(1)".equals(text(cart, R.id.new_shopcar_title)));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> rows = TestApp.store().member(member).list("cart");
        assertEquals(1, rows.size());
        assertEquals("1003", rows.get(0).get("ComID"));
    }

    @Test
    public void checksOutTheChosenRowsIntoTheOrder() {
        String member = TestApp.login();
        add(member, "3001", "默认", 2);
        add(member, "3002", "默认", 1);
        NewShopCarActivity cart = open("ZG");
        cart.findViewById(R.id.buy_shopcar_jiesuan).performClick();
        // With no row chosen, checkout starts no screen.
        assertNull(shadowOf(cart).getNextStartedActivity());
        check(cart, 1, true);
        // Only the second row, goods 3002, is chosen, so the order must carry just that row.
        cart.findViewById(R.id.buy_shopcar_jiesuan).performClick();
        Intent order = shadowOf(cart).getNextStartedActivity();
        assertEquals(KBAffirmOrder.class.getName(), order.getComponent().getClassName());
        assertEquals("ZG", order.getStringExtra("StoreType"));
        // The mall type is passed to the order under two keys, and both must match the cart's
        // mall.
        assertEquals("ZG", order.getStringExtra("mallType"));
        ArrayList<ShopCarListResponseBean> rows = order.getParcelableArrayListExtra("shop2affirm");
        assertEquals(1, rows.size());
        assertEquals("3002", rows.get(0).getComID());
        // The quantity travels as a string, so the 1 added in the test arrives as "1".
        assertEquals("1", rows.get(0).getQuantity());
    }

    /** The store is held so that the rows come only after the taps. */
    @Test
    public void choosingAllOrDeletingBeforeTheRowsCameDoesNothing() {
        String member = TestApp.login();
        add(member, "1001", "60粒", 1);
        NewShopCarActivity cart;
        // The taps inside this block reach the screen before its rows; the later wait for one row
        // shows the delete tap removed nothing.
        synchronized (TestApp.store()) {
            cart = TestApp.open(NewShopCarActivity.class, intent("WS"));
            ((CheckBox) cart.findViewById(R.id.buy_shopcar_all)).setChecked(true);
            cart.findViewById(R.id.edit_shopcar_delete).performClick();
        }
        TestApp.waitFor(() -> "购物车(1)".equals(text(cart, R.id.new_shopcar_title)));
    }

    /** Adds to the member's cart as the goods details do. */
    static void add(String member, String comId, String combin, int quantity) {
        // The server takes every value as text, so the quantity is sent as its decimal string.
        TestApp.call("/MemberCenterSvr.svc/addToNewShopCart", "MemberCode", member, "ComID", comId,
                "optionIDCombin", combin, "quantity", "" + quantity);
    }

    /** The intent that opens the cart of the mall as the goods screens build it. */
    static Intent intent(String mallType) {
        Bundle bundle = new Bundle();
        // The cart screen is given an empty AddShopCarBean as its shopCarBean extra.
        bundle.putParcelable("shopCarBean", new AddShopCarBean());
        bundle.putString("mallType", mallType);
        return new Intent(RuntimeEnvironment.getApplication(), NewShopCarActivity.class).putExtras(bundle);
    }

    /** Opens the cart of the mall as the goods screens do, and waits for its rows. */
    static NewShopCarActivity open(String mallType) {
        NewShopCarActivity cart = TestApp.open(NewShopCarActivity.class, intent(mallType));
        ListView list = (ListView) cart.findViewById(R.id.list_shopcar);
        // The adapter is set only after the rows arrive; settling then lets the adapter's
        // remaining work finish.
        TestApp.waitFor(() -> list.getAdapter() != null);
        TestApp.settle();
        // The list has no child views until Robolectric populates it, and row reads the children
        // by index.
        shadowOf(list).populateItems();
        return cart;
    }

    static View row(NewShopCarActivity cart, int index) {
        // The child index matches the row position only because populateItems built every row from
        // position 0.
        return ((ListView) cart.findViewById(R.id.list_shopcar)).getChildAt(index);
    }

    static void check(NewShopCarActivity cart, int index, boolean checked) {
        ((CheckBox) row(cart, index).findViewById(R.id.shopcar_isselected)).setChecked(checked);
    }
}
