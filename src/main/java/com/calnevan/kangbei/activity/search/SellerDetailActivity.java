package com.calnevan.kangbei.activity.search;

import android.app.Activity;

/**
 * 卖家详情
 */
public class SellerDetailActivity extends Activity {
}
