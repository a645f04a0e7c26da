/*
 * Shows a title-less screen for asking a question, with lookups for the question text, an age
 * field, boy and girl choices and an ask button, plus fields for picking up to nine pictures. The
 * activity is also the item-click listener for the picture-selection adapter. Views are found by
 * id in initView, which works only after the layout has been set in onCreate.
 */
package com.calnevan.kangbei.activity.farstask;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.PicturePicker;
import com.calnevan.kangbei.adapter.PicSelectAdapter;

import java.util.ArrayList;

public class FarstAskActivity extends AppCompatActivity implements PicSelectAdapter.OnRecyclerViewItemClickListener {
    /**
     * Cap on the number of images the picture fields are sized for.
     */
    private final static int MAX_IMG_COUNT=9;
    private final static int ADD_IMGS_REQUEST=3;
    private EditText askContent;
    private EditText askAge;
    private TextView boy;
    private TextView girl;
    private TextView askTv;
    private RecyclerView addImgs;
    private PicSelectAdapter adapter;
    private GridView imggv;
    private PicturePicker mPicturePicker;
    private ArrayList<String> imgsList;
    private ArrayList<String> filsList;
    private int photoNum;
    private final static int TAKEPICREQUESTCODE = 9020;
    private int displayWidth;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting one after content
        // exists throws an AndroidRuntimeException.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_farstask);
    }

    /**
     * Every findViewById here returns null unless setContentView has already inflated
     * activity_farstask.
     */
    private void initView() {
        askContent=(EditText)findViewById(R.id.ask_content);
        askAge=(EditText)findViewById(R.id.ask_age);
        boy=(TextView)findViewById(R.id.boy_ask);
        girl=(TextView)findViewById(R.id.girl_ask);
        askTv=(TextView)findViewById(R.id.ask_btn);
        askTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
