/*
 * Shows the pet-shop notes layout with Calligraphy fonts applied; its init methods are empty, so
 * the screen only displays what the layout holds.
 */
package com.calnevan.kangbei.activity.pokemon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.calnevan.kangbei.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

//宠物店说明页面
public class PokemonNotesActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pokemon_notes);
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
