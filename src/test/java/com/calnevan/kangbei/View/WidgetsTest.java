/*
 * Drives the app's custom widgets inside a bare Activity, using Robolectric's main-looper clock
 * instead of real time. The idle helper advances that clock so timers and animations due within
 * the span run. The show helper attaches a view and measures and lays it out at a fixed pixel
 * size, so scroll limits and swipe distances can be computed. Each test feeds input the way a
 * screen would (timer start, appended digits, selections, scroll states, touch events) and checks
 * the visible result or the listener calls that follow.
 */
package com.calnevan.kangbei.View;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.bannerlibrary.Banner;
import com.calnevan.kangbei.View.bannerlibrary.BannerPagerAdapter;
import com.calnevan.kangbei.View.bannerview.LoadMoreListView;
import com.calnevan.kangbei.View.bannerview.ViewFlow;
import com.calnevan.kangbei.adapter.ImagePagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules that screens rest on: the SMS countdown, the six-cell pay password, the looping banner,
 * the load-more triggers and the swipe row.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * A plain Activity that serves only as a Context and window for the widgets; a new one is made
     * before each test.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Moves the paused main looper's clock on by ms and runs every task due within that span, for
     * example timer ticks and animation frames.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Measuring and laying out by hand with EXACTLY specs gives the view the given size at once,
     * without waiting for a layout pass.
     */
    private void show(View view, int width, int height) {
        activity.setContentView(view, new ViewGroup.LayoutParams(width, height));
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void countdownDisablesTheButtonUntilItEndsOrStops() {
        Button button = new Button(activity);
        TimeUtils timeUtils = new TimeUtils(button, "获取验证码");
        // The button is disabled right away. After 30 s the label counts 30 seconds left, so the
        // count begins near 60 s, and 31 s more takes it past its end.
        timeUtils.RunTimer();
        assertFalse(button.isEnabled());
        idle(30000);
        assertEquals("30秒后重新发送", button.getText().toString());
        idle(31000);
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());

        // No clock time passes here, so StopTimer alone must re-enable the button and restore the
        // label.
        timeUtils.RunTimer();
        timeUtils.StopTimer();
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void payPasswordCompletesAtTheSixthDigit() {
        SercurityDialog dialog = new SercurityDialog(activity, "12.5");
        final List<String> passwords = new ArrayList<>();
        dialog.setOnInputCompleteListener(new SercurityDialog.InputCompleteListener() {
            @Override
            public void inputComplete(String password) {
                passwords.add(password);
            }
        });
        dialog.show();
        // The amount passed to the constructor is shown with a "¥" prefix.
        assertEquals("¥12.5", ((TextView) dialog.findViewById(R.id.textView4)).getText().toString());
        PasswordInputView input = (PasswordInputView) dialog.findViewById(R.id.pet_pwd);
        // Five digits are one short of complete, so no callback fires and the dialog stays up.
        input.append("12345");
        assertTrue(passwords.isEmpty());
        assertTrue(dialog.isShowing());
        // Two more digits would make seven. The field keeps six, reports "123456" once, and the
        // dialog closes.
        input.append("67");
        assertEquals(Collections.singletonList("123456"), passwords);
        assertEquals("123456", input.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bannerAdvancesOnItsTimerAndLoopsBackToTheFirstImage() {
        ViewFlow viewFlow = new ViewFlow(activity, null);
        ArrayList<String> images = new ArrayList<>(Arrays.asList("a.png", "b.png", "c.png"));
        ArrayList<String> links = new ArrayList<>(Arrays.asList("http://a", "http://b", "http://c"));
        // With three images, page p shows image p mod 3. Starting at 3002 leaves room to move both
        // ways on an infinite loop.
        ImagePagerAdapter adapter = new ImagePagerAdapter(activity, images, links).setInfiniteLoop(true);
        viewFlow.setAdapter(adapter);
        viewFlow.setmSideBuffer(3);
        // A 4500 ms span means that at 4000 ms the page has not moved, and by 4600 ms it has
        // advanced by one.
        viewFlow.setTimeSpan(4500);
        viewFlow.setSelection(3002);
        viewFlow.startAutoFlowTimer();
        show(viewFlow, 300, 100);
        idle(4000);
        assertEquals(3002, viewFlow.getCurrentItem());
        idle(600);
        assertEquals(3003, viewFlow.getCurrentItem());
        // page 3003 shows the first image again, and a tap opens the first link
        ((View) adapter.instantiateItem(viewFlow, viewFlow.getCurrentItem())).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A tap on the banner starts a screen that carries the image's link as the "partyUrl"
        // extra.
        assertEquals("http://a", intent.getStringExtra("partyUrl"));

        // the other banner: its pages loop the same way and a tap reports which image it shows
        final List<Integer> taps = new ArrayList<>();
        Banner banner = new Banner(activity).setAdapter(new BannerPagerAdapter(activity, images) {
            @Override
            public View setView(int position) {
                return new TextView(activity);
            }
        }).setOnItemClickListener(new BannerPagerAdapter.onItemClickListener() {
            @Override
            public void onClick(int position) {
                taps.add(position);
            }
        });
        // The Banner's first child is its ViewPager, whose adapter makes the pages.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        ((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem() + 4)).performClick();
        // With three images, the page four past the current one is expected to report image 1.
        assertEquals(Collections.singletonList(1), taps);
    }

    @Test
    public void loadMoreFiresOnlyWhenScrolledToTheEnd() {
        MyRecyclerView recyclerView = new MyRecyclerView(activity, null);
        MyStaggeredGridLayoutManager manager = new MyStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Twenty rows of 100 px make the content 2000 px tall. In a 500 px view the furthest
        // scroll is therefore 1500 px.
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        final int[] pages = {0};
        LoadDataScrollController controller = new LoadDataScrollController(manager) {
            @Override
            public void onLoadMore(MyStaggeredGridLayoutManager layoutManager) {
                pages[0]++;
            }

            @Override
            public void isTob(boolean top) {
            }
        };
        show(recyclerView, 300, 500);
        // An idle state at the top is not the end, so no load fires.
        controller.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(0, pages[0]);
        // Scrolled to 1400 of 1500 px, the last row is still partly below the edge.
        recyclerView.scrollBy(0, 1400);
        assertFalse(manager.isSlideToBottom(recyclerView));
        // Asking for 200 more is clamped at 1500 px, which is the bottom.
        recyclerView.scrollBy(0, 200);
        assertTrue(manager.isSlideToBottom(recyclerView));
        // Idle at the bottom fires onLoadMore once, so the count becomes 1.
        controller.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, pages[0]);

        // the order lists: one load at a time, until the page has arrived
        LoadMoreListView listView = new LoadMoreListView(activity, null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            rows.add("订单" + i);
        }
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onloadMore() {
                pages[0]++;
            }
        });
        show(listView, 300, 300);
        // At the top of the list, idle fires no load, and the count stays 1.
        listView.onScrollStateChanged(listView, LoadMoreListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, pages[0]);
        listView.setSelection(19);
        // Laying out again makes the selection of the last row take effect before the scroll state
        // is reported.
        show(listView, 300, 300);
        listView.onScrollStateChanged(listView, LoadMoreListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second idle comes while the first load is still pending, so only one load fires in
        // total and the count is 2.
        listView.onScrollStateChanged(listView, LoadMoreListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, pages[0]);
        // Marking the load complete allows the next idle at the end to fire again, taking the
        // count to 3.
        listView.setLoadCompleted();
        listView.onScrollStateChanged(listView, LoadMoreListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(3, pages[0]);
    }

    @Test
    public void swipeRowOpensPastHalfItsActionAndClosesOnTap() {
        SwipeListLayout row = new SwipeListLayout(activity, null);
        // Child 0 is the 100 px action behind the row; child 1 is the full-width content that
        // slides left to reveal it.
        row.addView(new TextView(activity), new FrameLayout.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
        row.addView(new TextView(activity), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final List<SwipeListLayout.Status> changes = new ArrayList<>();
        row.setOnSwipeStatusListener(new SwipeListLayout.OnSwipeStatusListener() {
            @Override
            public void onStatusChanged(SwipeListLayout.Status status) {
                changes.add(status);
            }

            @Override
            public void onStartCloseAnimation() {
            }

            @Override
            public void onStartOpenAnimation() {
            }
        });
        show(row, 400, 80);

        // A 40 px drag is less than half the 100 px action, so the row springs back with no status
        // change.
        swipe(row, 350, 310);
        idle(300);
        assertTrue(changes.isEmpty());
        assertEquals(0f, row.getChildAt(1).getTranslationX(), 0f);

        // A 70 px drag passes half, so the row opens, reports Open, and rests at −100 px.
        swipe(row, 350, 280);
        idle(300);
        assertEquals(Collections.singletonList(SwipeListLayout.Status.Open), changes);
        assertEquals(-100f, row.getChildAt(1).getTranslationX(), 0f);

        // A touch with no movement on the open row closes it and reports Close.
        swipe(row, 100, 100);
        idle(300);
        assertEquals(Arrays.asList(SwipeListLayout.Status.Open, SwipeListLayout.Status.Close), changes);
        assertEquals(0f, row.getChildAt(1).getTranslationX(), 0f);
    }

    /**
     * Sends a down, two moves (to the midpoint and then to toX) and an up, 10 ms apart at y 40,
     * the middle of the 80 px row.
     */
    private static void swipe(View view, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, toX, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, toX, 40, 0));
    }
}
