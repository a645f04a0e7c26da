/*
 * Shows the static join policy layout. Its only behaviour is the btn_main_back view, whose click
 * finishes the activity.
 */
package com.calnevan.kangbei.activity.oto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calnevan.kangbei.R;

public class JoinPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_policy);
        // The layout must contain btn_main_back, or findViewById returns null here.
        findViewById(R.id.btn_main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

}
