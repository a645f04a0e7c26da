/*
 * Robolectric tests of the two newer goods detail screens, KBGoodsDetail and WSGoodsDetail. They
 * cover the shown product, the option window, the count, adding to the cart, buying now,
 * redemption and favourites. open() fetches the product from the stub getProductDetail service and
 * passes it as the ScGood parcel with a StoreType. popup() taps a button and reads the window it
 * opened through the private window field. tag() and pick() reach an option tag by index; pick
 * also settles, so an option's price has arrived before the next step. Cart rows and favourites
 * are then read back from TestApp.store().
 */
package com.calnevan.kangbei.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.mine.CustomerServiceActivity;
import com.calnevan.kangbei.activity.order.KBAffirmOrder;
import com.calnevan.kangbei.model.AddShopCarBean;
import com.calnevan.kangbei.model.IntegralHotBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static com.calnevan.kangbei.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods details of the new mall, KBGoodsDetail and WSGoodsDetail: the product, its postage,
 * its options and their prices, the count, the cart, buying now, redeeming and favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class KBGoodsDetailTest {

    @Test
    public void showsTheProductAndItsPostage() {
        KBGoodsDetail detail = open(KBGoodsDetail.class, "1003", "");
        assertEquals("无糖燕麦片", text(detail, R.id.tv_goods_name));
        assertEquals("59.00", text(detail, R.id.tv_goods_detail1_price));
        assertEquals("1003", text(detail, R.id.tv_goods_code));
        // The postage field shows 10 for product 1003.
        assertEquals("10", text(detail, R.id.tv_goods_trans));
    }

    @Test
    public void pickingAnOptionShowsItsPriceAndTheCountStaysAtLeastOne() {
        KBGoodsDetail detail = open(KBGoodsDetail.class, "1001", "");
        View popup = popup(detail, R.id.tv_add2shopcar);
        popup.findViewById(R.id.queding_tv).performClick();
        // Confirming before any option is picked only toasts; nothing is added.
        assertEquals("您还没有选择要购买的商品规格哦", ShadowToast.getTextOfLatestToast());
        popup.findViewById(R.id.guige_size_jian).performClick();
        // Minus at the starting count of 1 is refused with a toast, so the count never drops below
        // one.
        assertEquals("已经是最小购买数量了哦", ShadowToast.getTextOfLatestToast());
        assertEquals("60粒", tag(popup, R.id.color_tag, 0).getText());
        // Product 1001 shows only the color tags; the second tag group stays hidden.
        assertEquals(View.GONE, popup.findViewById(R.id.guige_size).getVisibility());
        pick(popup, R.id.color_tag, 1);
        // Picking the second option, "120粒", replaces the shown price with that option's 298.
        assertEquals("298", text(popup, R.id.guige_price));
    }

    @Test
    public void addsThePickedOptionsAndCountToTheCart() {
        String member = TestApp.login();
        KBGoodsDetail detail = open(KBGoodsDetail.class, "1004", "");
        View popup = popup(detail, R.id.tv_add2shopcar);
        pick(popup, R.id.color_tag, 1);
        pick(popup, R.id.size_tag, 1);
        // One tap on plus takes the count from 1 to 2.
        popup.findViewById(R.id.guige_size_jia).performClick();
        popup.findViewById(R.id.queding_tv).performClick();
        Intent cart = TestApp.waitFor(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals(NewShopCarActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("WS", cart.getStringExtra("mallType"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("颜色:蓝色  尺寸:大号", text(detail, R.id.detail_tv_guige));
        Map<String, Object> row = TestApp.store().member(member).list("cart").get(0);
        assertEquals("蓝色|大号", row.get("OptionIDCombin"));
        assertEquals(2, row.get("Quantity"));
        // Two of the 蓝色|大号 option of 1004 give 158.0, twice the 79.00 that GoodsDetailActivityTest
        // sees for that option.
        assertEquals(158.0, (double) row.get("Price"), 0.001);
    }

    @Test
    public void aTypedCountIsTheCountAdded() {
        String member = TestApp.login();
        KBGoodsDetail detail = open(KBGoodsDetail.class, "1004", "");
        View popup = popup(detail, R.id.tv_add2shopcar);
        pick(popup, R.id.color_tag, 1);
        pick(popup, R.id.size_tag, 1);
        ((EditText) popup.findViewById(R.id.guige_count_tv)).setText("3");
        popup.findViewById(R.id.queding_tv).performClick();
        TestApp.waitFor(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals(3, TestApp.store().member(member).list("cart").get(0).get("Quantity"));
    }

    @Test
    public void buyingNowPutsTheProductInTheCartAndOpensIt() {
        String member = TestApp.login();
        KBGoodsDetail detail = open(KBGoodsDetail.class, "3002", "ZG");
        View popup = popup(detail, R.id.tv_buynow);
        // A product without its own options offers a single "默认" tag, which must still be picked
        // before confirming.
        assertEquals("默认", tag(popup, R.id.color_tag, 0).getText());
        pick(popup, R.id.color_tag, 0);
        popup.findViewById(R.id.queding_tv).performClick();
        Intent cart = TestApp.waitFor(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals("ZG", cart.getStringExtra("mallType"));
        assertEquals("3002", TestApp.store().member(member).list("cart").get(0).get("ComID"));
    }

    @Test
    public void addingWithoutALoginAsksForOne() {
        // SearchActivity sends no StoreType for some mall types.
        KBGoodsDetail detail = open(KBGoodsDetail.class, "4002", null);
        View popup = popup(detail, R.id.tv_add2shopcar);
        pick(popup, R.id.color_tag, 0);
        popup.findViewById(R.id.queding_tv).performClick();
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        // With no login, confirming starts no screen; the only result is the toast.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void redeemingWithPointsConfirmsTheOrderInPoints() {
        TestApp.login();
        KBGoodsDetail detail = open(KBGoodsDetail.class, "6001", "兑换");
        assertEquals("立即兑换", text(detail, R.id.tv_store_goto_pay));
        assertEquals("800", text(detail, R.id.tv_goods_integral));
        View popup = popup(detail, R.id.tv_store_goto_pay);
        // Before an option is picked, the window shows the price with two decimals; after the
        // pick, it shows the option's whole-number points.
        assertEquals("800.00", text(popup, R.id.guige_price));
        pick(popup, R.id.color_tag, 0);
        assertEquals("800", text(popup, R.id.guige_price));
        popup.findViewById(R.id.queding_tv).performClick();
        // Redemption skips the cart and goes straight to KBAffirmOrder, with the spec text and the
        // points as the bean's price.
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(KBAffirmOrder.class.getName(), order.getComponent().getClassName());
        assertEquals("兑换", order.getStringExtra("StoreType"));
        assertEquals("规格:默认", order.getStringExtra("guige"));
        AddShopCarBean bean = order.getParcelableExtra("shopCarBean");
        assertEquals("800", bean.getPrice());
        assertEquals("6001", bean.getComID());
    }

    @Test
    public void zeroYuanAndGiftPacksGoStraightToTheOrder() {
        TestApp.login();
        KBGoodsDetail free = open(KBGoodsDetail.class, "5001", "抢购");
        View popup = popup(free, R.id.tv_store_goto_pay);
        pick(popup, R.id.color_tag, 0);
        popup.findViewById(R.id.queding_tv).performClick();
        Intent order = shadowOf(free).getNextStartedActivity();
        assertEquals("抢购", order.getStringExtra("StoreType"));
        // A snapping product reaches the order at a price of 0.00.
        assertEquals("0.00", ((AddShopCarBean) order.getParcelableExtra("shopCarBean")).getPrice());

        KBGoodsDetail gift = open(KBGoodsDetail.class, "4001", "libao");
        popup = popup(gift, R.id.tv_buynow);
        popup.findViewById(R.id.guige_size_jia).performClick();
        // A gift pack refuses a count above one with a toast, so the order below is for a single
        // pack at 398.00.
        assertEquals("礼包最多只能一个", ShadowToast.getTextOfLatestToast());
        pick(popup, R.id.color_tag, 0);
        popup.findViewById(R.id.queding_tv).performClick();
        order = shadowOf(gift).getNextStartedActivity();
        assertEquals(KBAffirmOrder.class.getName(), order.getComponent().getClassName());
        assertEquals("libao", order.getStringExtra("StoreType"));
        assertEquals("398.00", ((AddShopCarBean) order.getParcelableExtra("shopCarBean")).getPrice());
    }

    @Test
    public void collectingTheProductKeepsItInTheFavourites() {
        String member = TestApp.login();
        KBGoodsDetail detail = open(KBGoodsDetail.class, "3001", "ZG");
        detail.findViewById(R.id.tv_details_collection).performClick();
        TestApp.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3001", TestApp.store().member(member).list("favorites").get(0).get("ComID"));
        detail.findViewById(R.id.tv_details_collection).performClick();
        // Collecting the same product again does not add a second favourite; it only shows the
        // already-collected toast.
        TestApp.waitFor(() -> "您已收藏过该商品".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCartButtonOpensTheCartOfTheMall() {
        KBGoodsDetail detail = open(KBGoodsDetail.class, "3003", "ZG");
        detail.findViewById(R.id.iv_go_shopcar).performClick();
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        TestApp.login();
        detail.findViewById(R.id.iv_go_shopcar).performClick();
        // The cart button passes the mall type of the StoreType the detail was opened with: ZG
        // here and OT for product 2003 below.
        assertEquals("ZG", shadowOf(detail).getNextStartedActivity().getStringExtra("mallType"));
        detail.findViewById(R.id.tv_customer_service).performClick();
        assertEquals(CustomerServiceActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        KBGoodsDetail oto = open(KBGoodsDetail.class, "2003", "OT");
        oto.findViewById(R.id.iv_go_shopcar).performClick();
        assertEquals("OT", shadowOf(oto).getNextStartedActivity().getStringExtra("mallType"));
    }

    @Test
    public void wsDetailShowsTheProductAndItsPostage() {
        WSGoodsDetail detail = open(WSGoodsDetail.class, "1003", "WS");
        assertEquals("无糖燕麦片", text(detail, R.id.tv_goods_name));
        assertEquals("59.00", text(detail, R.id.tv_goods_price));
        assertEquals("10", text(detail, R.id.tv_goods_trans));
        // The image pager indicator reads 1/1 for product 1003.
        assertEquals("1/1", text(detail, R.id.vp_indic_tv));
    }

    @Test
    public void wsDetailAddsTheOptionAtItsPriceToTheWsCart() {
        String member = TestApp.login();
        WSGoodsDetail detail = open(WSGoodsDetail.class, "1001", "WS");
        View popup = popup(detail, R.id.tv_add2shopcar);
        pick(popup, R.id.color_tag, 1);
        assertEquals("298", text(popup, R.id.guige_price));
        popup.findViewById(R.id.guige_size_jia).performClick();
        popup.findViewById(R.id.queding_tv).performClick();
        // Confirming also writes the picked option's price back onto the detail screen.
        assertEquals("298", text(detail, R.id.tv_goods_price));
        Intent cart = TestApp.waitFor(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals("WS", cart.getStringExtra("mallType"));
        Map<String, Object> row = TestApp.store().member(member).list("cart").get(0);
        assertEquals("120粒", row.get("OptionIDCombin"));
        // Two of the 298 option give a row price of 596.0.
        assertEquals(596.0, (double) row.get("Price"), 0.001);
    }

    @Test
    public void wsDetailAddsAnOptionConfirmedBeforeItsPriceCame() {
        String member = TestApp.login();
        WSGoodsDetail detail = open(WSGoodsDetail.class, "1001", "WS");
        View popup = popup(detail, R.id.tv_add2shopcar);
        // The tag is clicked without pick's settle, so confirming runs before the option's price
        // has loaded; the option must still reach the cart.
        tag(popup, R.id.color_tag, 1).performClick();
        popup.findViewById(R.id.queding_tv).performClick();
        TestApp.waitFor(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals("120粒", TestApp.store().member(member).list("cart").get(0).get("OptionIDCombin"));
    }

    @Test
    public void wsDetailBuysNowThroughTheCart() {
        String member = TestApp.login();
        WSGoodsDetail detail = open(WSGoodsDetail.class, "1002", "WS");
        View popup = popup(detail, R.id.tv_buynow);
        pick(popup, R.id.color_tag, 0);
        popup.findViewById(R.id.queding_tv).performClick();
        Intent cart = TestApp.waitFor(() -> shadowOf(detail).getNextStartedActivity());
        // Buying now from WSGoodsDetail also goes through the cart rather than straight to an
        // order.
        assertEquals(NewShopCarActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("1002", TestApp.store().member(member).list("cart").get(0).get("ComID"));
    }

    @Test
    public void wsDetailBottomBar() {
        WSGoodsDetail detail = open(WSGoodsDetail.class, "1002", "WS");
        detail.findViewById(R.id.tv_details_collection).performClick();
        // On this screen, collecting only shows a not-yet-open toast.
        assertEquals("该功能暂时未开放", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.iv_go_shopcar).performClick();
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        TestApp.login();
        detail.findViewById(R.id.iv_go_shopcar).performClick();
        Intent cart = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewShopCarActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("WS", cart.getStringExtra("mallType"));
        detail.findViewById(R.id.tv_customer_service).performClick();
        assertEquals(CustomerServiceActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the detail screen as the goods lists do: the product as ScGood, and StoreType. */
    static <T extends Activity> T open(Class<T> screen, String comId, String storeType) {
        // The product is fetched from the stub getProductDetail service.
        Object data = TestApp.call("/ShangChengCenterSvr.svc/getProductDetail", "ComID", comId).get("data");
        Bundle bundle = new Bundle();
        // The service's data is turned back into JSON with Gson and parsed by fastjson into
        // IntegralHotBean, the parcel the goods lists pass.
        bundle.putParcelable("ScGood", JSON.parseObject(new Gson().toJson(data), IntegralHotBean.class));
        // storeType may be null, as for the SearchActivity case.
        bundle.putString("StoreType", storeType);
        T detail = TestApp.open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(bundle));
        TestApp.settle();
        return detail;
    }

    /** Taps the button and returns the option window it shows. */
    static View popup(Activity detail, int button) {
        detail.findViewById(button).performClick();
        // The button must open a window: the field is cast and dereferenced straight away.
        return ((PopupWindow) ReflectionHelpers.getField(detail, "window")).getContentView();
    }

    static TextView tag(View popup, int tags, int index) {
        // Returns the index-th child of the tag group, in the order the tags were added.
        return (TextView) ((ViewGroup) popup.findViewById(tags)).getChildAt(index);
    }

    static void pick(View popup, int tags, int index) {
        tag(popup, tags, index).performClick();
        // Settling after the click lets the picked option's price load before the caller checks or
        // confirms.
        TestApp.settle();
    }
}
