/*
 * Drives the member gift-pack screen under Robolectric. One test logs in, lets the screen load its
 * packs into the grid and checks the listed names and price. It then taps the first pack and
 * inspects the intent that opens the goods detail: the intent carries the store type and the pack
 * as a parcelable bean whose fields must match the grid's first entry. The other test only checks
 * that the back button finishes the screen.
 */
package com.calnevan.kangbei.activity.pokemon;

import android.content.Intent;
import android.widget.GridView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.goods.KBGoodsDetail;
import com.calnevan.kangbei.model.IntegralHotBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The member gift packs, as the home page's gift entry opens them. */
@RunWith(RobolectricTestRunner.class)
public class MemberPoliteActivityTest {

    @Test
    public void listsTheGiftPacksAndOpensOneWithItsDetail() {
        TestApp.login();
        MemberPoliteActivity gifts = TestApp.open(MemberPoliteActivity.class);
        TestApp.settle();
        GridView grid = (GridView) gifts.findViewById(R.id.gv_hylb);
        assertTrue(TestApp.texts(gifts), TestApp.texts(gifts).contains("会员礼包|"));
        assertTrue(TestApp.texts(grid), TestApp.texts(grid).startsWith("健康大礼包|"));
        // the price the pack is sold at, as its detail and its order have it
        assertTrue(TestApp.texts(grid).contains("|398.00|"));
        // The first child is the pack asserted as the grid's first entry above, so the detail it
        // opens must carry id 4001, that title and the price of 398.
        grid.getChildAt(0).findViewById(R.id.ll_home_goods).performClick();
        Intent detail = TestApp.waitFor(() -> TestApp.next(gifts));
        assertEquals(KBGoodsDetail.class.getName(), TestApp.screen(detail));
        assertEquals("libao", detail.getStringExtra("StoreType"));
        IntegralHotBean pack = detail.getParcelableExtra("ScGood");
        assertEquals("4001", pack.getComID());
        assertEquals("健康大礼包", pack.getComTitle());
        assertEquals(398.0, pack.getMartPrice(), 0.001);
    }

    @Test
    public void backCloses() {
        MemberPoliteActivity gifts = TestApp.open(MemberPoliteActivity.class);
        gifts.findViewById(R.id.btn_main_back).performClick();
        assertTrue(gifts.isFinishing());
    }
}
