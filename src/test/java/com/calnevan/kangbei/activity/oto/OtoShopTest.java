/*
 * Tests the offline shop centre and the screens it opens: the goods list, the opening package, its
 * after-pay page and the join policy. shop() logs a member in, sets their level in the store, and
 * opens their own page through TestApp.mine() so the app keeps that level. names() reads the goods
 * names of an adapter view for comparison. Checks go through started intents (next), toasts and
 * view text.
 */
package com.calnevan.kangbei.activity.oto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.goods.KBGoodsDetail;
import com.calnevan.kangbei.activity.goods.NewShopCarActivity;
import com.calnevan.kangbei.activity.order.OrderDeatils;
import com.calnevan.kangbei.activity.order.ShopOrder;
import com.calnevan.kangbei.model.IntegralHotBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.calnevan.kangbei.TestApp.next;
import static com.calnevan.kangbei.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offline (OTO) shop centre, its goods list, the opening package and the join policy. */
@RunWith(RobolectricTestRunner.class)
public class OtoShopTest {

    /** A logged-in member of a shop of the level, which their own page has kept; returns the member code. */
    private static String shop(String level) {
        String member = TestApp.login();
        TestApp.store().member(member).info.put("ShopLevelCode", level);
        // Opening the member's own page is what makes the app pick up the level just put in the
        // store.
        TestApp.mine();
        return member;
    }

    /** The goods names an adapter view shows. */
    private static String names(AdapterView<?> grid) {
        // Each name is followed by '|', so three goods read as "A|B|C|".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh item for each position.
            View item = grid.getAdapter().getView(i, null, grid);
            sb.append(((TextView) item.findViewById(R.id.txt_goods_name)).getText()).append('|');
        }
        return sb.toString();
    }

    @Test
    public void shopCentreShowsItsTypeAndGoodsOfItsClass() {
        shop("02");
        OTOShopCenter centre = TestApp.open(OTOShopCenter.class);
        TestApp.settle();
        // A level "02" shop is shown as 乳房店, and its goods lists hold only that class.
        assertEquals("乳房店", text(centre, R.id.oto_type));
        assertEquals("体验店按摩椅|体验店足浴盆|体验店净水器|", names(centre.findViewById(R.id.new_commivty)));
        AdapterView<?> liked = centre.findViewById(R.id.gv_userlike);
        // The liked list holds the same three goods as the new list, in a different order. Its
        // first item is 体验店净水器, which carries ComID 2004 below.
        assertEquals("体验店净水器|体验店足浴盆|体验店按摩椅|", names(liked));
        liked.getAdapter().getView(0, null, liked).findViewById(R.id.ll_home_goods).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KBGoodsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("2004", ((IntegralHotBean) detail.getParcelableExtra("ScGood")).getComID());
        // The pager's second child holds 4 views.
        assertEquals(4, ((ViewGroup) ((ViewGroup) centre.findViewById(R.id.shopcecnter_vp)).getChildAt(1)).getChildCount());
    }

    @Test
    public void cartAndOrdersNeedALogin() {
        // No one is logged in here, so the cart refuses with a toast until login() runs.
        OTOShopCenter centre = TestApp.open(OTOShopCenter.class);
        centre.findViewById(R.id.iv_wsc_shopcar).performClick();
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        TestApp.login();
        centre.findViewById(R.id.iv_wsc_shopcar).performClick();
        Intent cart = next(centre);
        assertEquals(NewShopCarActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("OT", cart.getStringExtra("mallType"));
        assertNotNull(cart.getParcelableExtra("shopCarBean"));
        centre.findViewById(R.id.iv_wsc_indent).performClick();
        Intent orders = next(centre);
        assertEquals(ShopOrder.class.getName(), orders.getComponent().getClassName());
        // Orders open on tab index 0; -1 is returned only if the extra is missing.
        assertEquals(0, orders.getIntExtra("index", -1));
    }

    @Test
    public void entriesOpenTheirScreensAndOnlySpecialShopsSignUpOthers() {
        shop("02");
        OTOShopCenter centre = TestApp.open(OTOShopCenter.class);
        centre.findViewById(R.id.ll_food_health).performClick();
        assertEquals(OpeningPackageActivity.class.getName(), next(centre).getComponent().getClassName());
        centre.findViewById(R.id.ll_clothing).performClick();
        assertEquals(JoinPolicyActivity.class.getName(), next(centre).getComponent().getClassName());
        centre.findViewById(R.id.ll_shoes_bag).performClick();
        assertEquals(OTOListActivity.class.getName(), next(centre).getComponent().getClassName());
        centre.findViewById(R.id.zuixinsp).performClick();
        assertEquals(OTOListActivity.class.getName(), next(centre).getComponent().getClassName());
        // A level "02" shop may not sign others up. After shop("06"), the same centre opens
        // JoinActivity without being reopened.
        centre.findViewById(R.id.ll_househole_daily).performClick();
        assertEquals("您还不是特约店铺级别", ShadowToast.getTextOfLatestToast());
        shop("06");
        centre.findViewById(R.id.ll_househole_daily).performClick();
        assertEquals(JoinActivity.class.getName(), next(centre).getComponent().getClassName());
        centre.findViewById(R.id.go_back).performClick();
        assertTrue(centre.isFinishing());
    }

    @Test
    public void goodsListShowsTheClassGoodsAndOpensThem() {
        shop("02");
        OTOListActivity list = TestApp.open(OTOListActivity.class);
        RecyclerView goods = list.findViewById(R.id.recycler_view);
        // Waits until the list has more than 3 goods, i.e. the server's list has arrived.
        TestApp.waitFor(() -> goods.getAdapter().getItemCount() > 3);
        // Creating and binding a holder directly gives row 0's view without relying on the
        // RecyclerView having laid out its children.
        RecyclerView.ViewHolder first = goods.getAdapter().createViewHolder(goods, goods.getAdapter().getItemViewType(0));
        goods.getAdapter().bindViewHolder(first, 0);
        assertEquals("体验店净水器", ((TextView) first.itemView.findViewById(R.id.txt_goods_name)).getText().toString());
        assertEquals("￥2599.00", ((TextView) first.itemView.findViewById(R.id.tv_goods_price)).getText().toString());
        assertEquals("销量: 41", ((TextView) first.itemView.findViewById(R.id.sale_count)).getText().toString());
        first.itemView.findViewById(R.id.ll_physical_item).performClick();
        Intent detail = next(list);
        assertEquals(KBGoodsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("OT", detail.getStringExtra("StoreType"));
        list.findViewById(R.id.ll_goback).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void openingPackageFormChecksItsFields() {
        OpeningPackageActivity form = TestApp.open(OpeningPackageActivity.class);
        // Empty fields fail first. A 7-digit phone then fails the phone check with the other
        // fields filled.
        form.findViewById(R.id.iv_receive_immediately).performClick();
        assertEquals("请把信息填写完整", ShadowToast.getTextOfLatestToast());
        fill(form, "1380000", "李四", "中山路1号");
        form.findViewById(R.id.iv_receive_immediately).performClick();
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.btn_main_back).performClick();
        assertTrue(form.isFinishing());
    }

    private static void fill(OpeningPackageActivity form, String phone, String name, String address) {
        ((EditText) form.findViewById(R.id.et_oto_iphone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_oto_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_oto_address)).setText(address);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void openingPackageIsSentToThePickedRegion() {
        String member = shop("02");
        OpeningPackageActivity form = TestApp.open(OpeningPackageActivity.class);
        form.findViewById(R.id.tv_region).performClick();
        AlertDialog region = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button takes the dialog's default region, shown as "江苏省 南京市 玄武区".
        region.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The region text is set through the main looper, so it is read only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("江苏省 南京市 玄武区", text(form, R.id.tv_region));
        fill(form, "13912345678", "李四", "中山路1号");
        form.findViewById(R.id.iv_receive_immediately).performClick();
        // Receiving the package creates an order for the member and starts OtoAfterPayActivity
        // with its number.
        Intent after = TestApp.waitFor(() -> next(form));
        assertEquals(OtoAfterPayActivity.class.getName(), after.getComponent().getClassName());
        Map<String, Object> order = TestApp.store().member(member).list("orders").get(0);
        assertEquals(order.get("D001_OrderNo"), after.getStringExtra("OrderNo"));
        // The order holds the package item 0080202 and is sent to the picked city.
        assertEquals("0080202", ((List<Map<String, Object>>) order.get("OrderDetail")).get(0).get("D002_ComID"));
        assertEquals("南京市", ((Map<String, Object>) order.get("Consignee")).get("D006_CityName"));

        OtoAfterPayActivity done = TestApp.open(OtoAfterPayActivity.class, after);
        assertEquals("礼包领取成功", text(done, R.id.tv_main_title));
        assertEquals("恭喜您，开业大吉！", text(done, R.id.tv_receivesuccessful));
        // Waits for the liked goods to load before the order detail and store buttons are tried.
        TestApp.waitFor(() -> ((AdapterView<?>) done.findViewById(R.id.gv_userlike)).getAdapter() != null);
        done.findViewById(R.id.tv_order_detail).performClick();
        Intent detail = next(done);
        assertEquals(OrderDeatils.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.get("D001_OrderNo"), detail.getStringExtra("OrderNo"));
        done.findViewById(R.id.tv_store).performClick();
        assertEquals(OTOShopCenter.class.getName(), next(done).getComponent().getClassName());
        done.findViewById(R.id.btn_main_back).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void openingPackageNeedsAShopLevel() {
        // Level "00" has not joined, so the server refuses the package once the form passes its
        // checks.
        shop("00");
        OpeningPackageActivity form = TestApp.open(OpeningPackageActivity.class);
        fill(form, "13912345678", "李四", "中山路1号");
        form.findViewById(R.id.iv_receive_immediately).performClick();
        TestApp.waitFor(() -> "您还未加盟，没有开店礼包".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void joinPolicyShowsAndCloses() {
        JoinPolicyActivity policy = TestApp.open(JoinPolicyActivity.class);
        policy.findViewById(R.id.btn_main_back).performClick();
        assertTrue(policy.isFinishing());
    }
}
