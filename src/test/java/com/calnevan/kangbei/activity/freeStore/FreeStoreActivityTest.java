/*
 * Robolectric tests of the free store screen and the two screens it leads to. Each test opens
 * FreeStoreActivity through TestApp. Where loaded goods matter, it calls TestApp.settle() before
 * reading view texts, then clicks a view and checks the intent that TestApp.next hands back. The
 * tests cover the goods grid opening KBGoodsDetail for snapping, the rules and more-goods screens,
 * and the back rows finishing both screens.
 */
package com.calnevan.kangbei.activity.freeStore;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

/** The 0元购 store (opened from the home page), its rules and its full list. */
@RunWith(RobolectricTestRunner.class)
public class FreeStoreActivityTest {

    @Test
    public void showsTheFreeGoodsAndOpensOneForSnapping() {
        FreeStoreActivity store = TestApp.open(FreeStoreActivity.class);
        TestApp.settle();
        // The rendered texts double as the assertion message, so a failure prints everything the
        // screen showed.
        assertTrue(TestApp.texts(store), TestApp.texts(store).contains("零元购保温杯|￥|0.00|89.00|"));
        ((GridView) store.findViewById(R.id.gv_free_store)).getChildAt(0).findViewById(R.id.ll_home_goods).performClick();
        Intent detail = TestApp.next(store);
        assertEquals(KBGoodsDetail.class.getName(), TestApp.screen(detail));
        assertEquals("抢购", detail.getStringExtra("StoreType"));
        // ComID "5001" ties the first tile of the grid to the seeded free product that the detail
        // receives as its ScGood parcel.
        assertEquals("5001", ((IntegralHotBean) detail.getParcelableExtra("ScGood")).getComID());
    }

    @Test
    public void opensTheRulesAndTheFullList() {
        FreeStoreActivity store = TestApp.open(FreeStoreActivity.class);
        store.findViewById(R.id.tv_use_rule).performClick();
        // The rules screen is built from the intent the tv_use_rule click started, so it opens
        // with whatever extras the store sent.
        FreeStoreRuleActivity rules = TestApp.open(FreeStoreRuleActivity.class, TestApp.next(store));
        assertTrue(TestApp.texts(rules).contains("每季度限购一次"));
        store.findViewById(R.id.rl_0yg_more).performClick();
        MoreFreeGoodsActivity more = TestApp.open(MoreFreeGoodsActivity.class, TestApp.next(store));
        TestApp.settle();
        assertTrue(TestApp.texts(more), TestApp.texts(more).contains("0元购|零元购保温杯|"));
        RecyclerView list = (RecyclerView) more.findViewById(R.id.recycler_view);
        list.getChildAt(0).findViewById(R.id.ll_physical_item).performClick();
        // The list's first row leads to a detail in the same snapping mode as the grid on the
        // store itself.
        assertEquals("抢购", TestApp.next(more).getStringExtra("StoreType"));
    }

    @Test
    public void backClosesEachScreen() {
        FreeStoreActivity store = TestApp.open(FreeStoreActivity.class);
        store.findViewById(R.id.ll_goback).performClick();
        // The more-goods screen is opened on its own, without an intent, because only its back row
        // is checked here.
        MoreFreeGoodsActivity more = TestApp.open(MoreFreeGoodsActivity.class);
        more.findViewById(R.id.ll_goback).performClick();
        assertTrue(store.isFinishing() && more.isFinishing());
    }
}
