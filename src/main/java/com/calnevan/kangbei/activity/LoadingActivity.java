/*
 * Runs a four-slide intro pager. The first resume records that the app has been opened. Tapping
 * the last slide opens MainActivity. initView builds one full-screen ImageView per drawable into
 * imageViews. MyAdaptr then hands those same instances to the ViewPager, adding one on instantiate
 * and removing it on destroy. Because of this, initView has to fill the array before setAdapter
 * runs, or instantiateItem would add a null view.
 */
package com.calnevan.kangbei.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.utils.Pref_Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoadingActivity extends Activity {
    private ViewPager viewPager;
    private MyAdaptr adapter;
    private LinearLayout ll_layout;
    private int p_index = 0;//当前页面对应的id
    /**
     * The slide count comes from this array, which also sizes imageViews and sets getCount.
     */
    private int[] image_id = new int[]{R.drawable.slide1, R.drawable.slide2, R.drawable.slide3, R.drawable.slide4};
    private ImageView[] imageViews = new ImageView[image_id.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_layout);
        adapter = new MyAdaptr();
        viewPager = (ViewPager) findViewById(R.id.welcome_vp);
        // Must run before setAdapter so every array slot holds a view when the pager first asks
        // for pages.
        initView();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(adapter);
    }

    private void initView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
        //初始化页面
        ViewGroup.LayoutParams imgParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = 10;

        for (int i = 0; i < image_id.length; i++) {

            ImageView imageView = new ImageView(this);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(imgParam);
            imageViews[i] = imageView;
            imageViews[i].setImageResource(image_id[i]);
            // Only the last slide, index 3 of the four, gets a listener; tapping it opens
            // MainActivity and finishes this screen, so back doesn't return to the intro.
            if (i == image_id.length-1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
            //            设置圆点图片
            View dot = new View(this);
            // The first dot gets the current-page background and the rest get the plain one, each
            // 10 by 10 with a left margin of 10.
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.page_now);
            } else {
                dot.setBackgroundResource(R.drawable.page);
            }
            dot.setLayoutParams(params);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the first-open flag as soon as the intro is visible, so the flag is cleared even
        // if the user leaves before reaching the last slide.
        Pref_Utils.putBoolean(this, "PRE_KEY_FIRST_OPEN", false);

    }

    class MyAdaptr extends PagerAdapter implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public int getCount() {
            return image_id.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Reuses the prebuilt view for this position instead of creating one; destroyItem removes
         * it again, so a view is never attached twice.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews[position]);
            return imageViews[position];
        }

        /**
         * Removes the very object that instantiateItem returned, which is the prebuilt ImageView.
         */
        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }
}
