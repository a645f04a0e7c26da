/*
 * Exercises the goods search screen as users reach it: from the shop centre's search field in
 * MainActivity, from the category screen, or opened with no word to show past searches. results
 * polls the result list until its adapter holds items and then returns their titles, so every
 * check on results first waits for the search reply. Searches are stored in the default shared
 * preferences under historyList, which the history tests read and clear.
 */
package com.calnevan.kangbei.activity.search;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.MainActivity;
import com.calnevan.kangbei.activity.goods.CategoryActivity;
import com.calnevan.kangbei.activity.goods.KBGoodsDetail;
import com.calnevan.kangbei.model.IntegralHotBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods search: typed or passed in, sorted, opened, and the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** The titles that the result list shows once it shows any. */
    private static List<String> results(SearchActivity search) {
        // Returning null while the list is missing or empty makes waitFor keep polling. This
        // helper therefore cannot observe an empty result; it returns only once at least one title
        // is shown.
        return TestApp.waitFor(() -> {
            ListView list = search.findViewById(R.id.rec_item_list);
            if (list == null || list.getAdapter() == null || list.getAdapter().isEmpty()) {
                return null;
            }
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                titles.add(((IntegralHotBean) list.getAdapter().getItem(i)).getComTitle());
            }
            return titles;
        });
    }

    /** Types the word into the shop centre's search field and taps it, as a person does from the start. */
    private static SearchActivity searchFromShopCentre(String word) {
        MainActivity main = TestApp.open(MainActivity.class);
        // The third bottom tab shows the shop centre, whose search field is found in
        // MainActivity's own view tree.
        main.findViewById(R.id.main_but3).performClick();
        TestApp.settle();
        ((EditText) main.findViewById(R.id.search_et)).setText(word);
        main.findViewById(R.id.search_Rl).performClick();
        // The intent MainActivity started carries the word, and the search screen opened from it
        // runs the search at once.
        return TestApp.open(SearchActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void wordFromTheShopCentreIsSearchedAtOnce() {
        SearchActivity search = searchFromShopCentre("体验店");
        assertEquals(Arrays.asList("体验店按摩椅", "体验店足浴盆", "体验店净水器"), results(search));
        // The word is added to the stored history as soon as it is searched.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(search).getString("historyList", "").contains("体验店"));
    }

    @Test
    public void aWordAfterOneThatFoundNothingShowsItsResults() {
        // The first search finds nothing. A second word typed in the same screen must still fill
        // the list.
        SearchActivity search = searchFromShopCentre("无此商品");
        TestApp.settle();
        EditText field = search.findViewById(R.id.search_txt);
        field.setText("鱼油");
        // Pressing the keyboard's search action submits the field, the same path a user takes.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("深海鱼油"), results(search));
    }

    @Test
    public void typedWordIsSearchedAndAResultOpensItsGoods() {
        CategoryActivity category = TestApp.open(CategoryActivity.class);
        category.findViewById(R.id.txt_search_btn).performClick();
        SearchActivity search = TestApp.open(SearchActivity.class, shadowOf(category).getNextStartedActivity());
        // Searching with an empty field only toasts a prompt.
        search.search(null);
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        EditText field = search.findViewById(R.id.search_txt);
        field.setText("鱼油");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("深海鱼油"), results(search));
        ListView list = search.findViewById(R.id.rec_item_list);
        // Tapping the first result opens the goods detail screen, with the result bean as a
        // parcelable extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(KBGoodsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", ((IntegralHotBean) detail.getParcelableExtra("ScGood")).getComID());
        assertEquals("", detail.getStringExtra("StoreType"));
        search.findViewById(R.id.search_back).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void aResultHandedOnInAParcelKeepsItsMallForTheCart() {
        TestApp.login();
        SearchActivity search = searchFromShopCentre("鱼油");
        results(search);
        ListView list = search.findViewById(R.id.rec_item_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Android hands the extras on to the next screen in a parcel.
        Parcel parcel = Parcel.obtain();
        // Writing the intent out and reading it back gives the detail screen a bean rebuilt from
        // the parcel. A field the bean does not write to its parcel would not reach the cart
        // button.
        shadowOf(search).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        KBGoodsDetail detail = TestApp.open(KBGoodsDetail.class, Intent.CREATOR.createFromParcel(parcel));
        TestApp.settle();
        detail.findViewById(R.id.iv_go_shopcar).performClick();
        // The cart button passes the mall type on to the screen it starts.
        assertEquals("WS", shadowOf(detail).getNextStartedActivity().getStringExtra("mallType"));
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void reachingTheBottomKeepsTheResultsShown() {
        SearchActivity search = searchFromShopCentre("体验店");
        List<String> first = results(search);
        ListView list = search.findViewById(R.id.rec_item_list);
        // 100 ms of main-thread time lets the list lay out its rows before the visible range is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(first.size() - 1, list.getLastVisiblePosition());
        // Reporting an idle scroll while the last row is visible asks for the next page. The list
        // must still hold the same results afterwards.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestApp.settle();
        assertEquals(first, results(search));
    }

    @Test
    public void sortOptionsOrderTheResults() {
        SearchActivity search = searchFromShopCentre("体验店");
        results(search);
        // The first and second taps on price sort give opposite orders, and the newest sort brings
        // back the order of the first search.
        search.findViewById(R.id.sort_price).performClick();
        TestApp.settle();
        assertEquals(Arrays.asList("体验店足浴盆", "体验店净水器", "体验店按摩椅"), results(search));
        search.findViewById(R.id.sort_price).performClick();
        TestApp.settle();
        assertEquals(Arrays.asList("体验店按摩椅", "体验店净水器", "体验店足浴盆"), results(search));
        search.findViewById(R.id.sort_new).performClick();
        TestApp.settle();
        assertEquals(Arrays.asList("体验店按摩椅", "体验店足浴盆", "体验店净水器"), results(search));
    }

    @Test
    public void historyTermSearchesAgainAndCanBeCleared() {
        searchFromShopCentre("红枣");
        // Opened without a word, the screen shows the stored history, where the earlier search's
        // word comes first.
        SearchActivity search = TestApp.open(SearchActivity.class);
        TestApp.settle();
        ListView history = search.findViewById(R.id.histo_list);
        assertEquals("红枣", history.getAdapter().getItem(0));
        // Tapping a history entry searches that word again.
        history.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("直供红枣"), results(search));

        // Tapping the field brings the history list back into view before it is cleared.
        search.findViewById(R.id.search_txt).performClick();
        TestApp.settle();
        search.findViewById(R.id.clearHistory).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming removes the stored key and empties the list's adapter.
        confirm.findViewById(R.id.confirm_action).performClick();
        assertEquals("成功清空历史数据", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(search).contains("historyList"));
        assertEquals(0, ((ListView) search.findViewById(R.id.histo_list)).getAdapter().getCount());
    }
}
