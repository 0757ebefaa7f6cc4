/*
 * Settings screen with an up arrow in its toolbar and two buttons that pass this activity as the
 * context to the static share and rate helpers on video_maker_HomeActivirty.
 */
package com.fendeno.pictomoviecreat;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Settings screen opened from Home: a toolbar with back, and the app's share and rate actions.
 */
public class video_maker_SettingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_video_maker);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar is non-null here only because setSupportActionBar ran just above;
        // the arrow it enables is delivered as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.share_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                video_maker_HomeActivirty.shareApp(video_maker_SettingActivity.this);
            }
        });
        findViewById(R.id.rate_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                video_maker_HomeActivirty.rateApp(video_maker_SettingActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The up arrow just finishes this activity; every other item gets the default
            // handling.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
