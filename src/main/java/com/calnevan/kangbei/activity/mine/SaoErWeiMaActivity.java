/*
 * Hosts the zxing library's CaptureFragment in a container and returns its result to the caller
 * with RESULT_OK. The result bundle holds result_type, 1 for decoded text or 2 for a failed
 * analysis, and result_string, which is empty on failure. The activity finishes right after either
 * callback, so a scan yields a single result.
 */
package com.calnevan.kangbei.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 扫一扫：扫描结果放在 result_type（1 成功，2 失败）和 result_string 中返回给 NewHomeFragment。
 */
public class SaoErWeiMaActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sao_erweima);
        ((TextView) findViewById(R.id.tv_main_title)).setText("扫一扫");
        findViewById(R.id.btn_main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        CaptureFragment captureFragment = new CaptureFragment();
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // replace swaps out any fragment already in the container, so the container holds one
        // capture fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_sao_container, captureFragment).commit();
    }

    /**
     * Initialised when the activity object is constructed, so it already exists when onCreate
     * hands it to the fragment.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            finishWith(1, result);
        }

        @Override
        public void onAnalyzeFailed() {
            finishWith(2, "");
        }
    };

    private void finishWith(int resultType, String result) {
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", resultType);
        bundle.putString("result_string", result);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // RESULT_OK is set even when analysis fails, so the caller tells the two cases apart by
        // result_type.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its custom fonts to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
