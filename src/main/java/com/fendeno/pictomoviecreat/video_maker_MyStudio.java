/*
 * Shows the saved videos in a three-column grid, with a banner ad when online. onCreate sets up
 * the toolbar with an up arrow, finds the grid and banner container, loads the banner only when
 * there is a connection, and preloads an interstitial. onResume rebuilds the layout manager and
 * adapter each time the screen returns to the front, so videos saved meanwhile appear. The file
 * list comes from video_maker_HomeActivirty's output directory.
 */
package com.fendeno.pictomoviecreat;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.fendeno.data.Glob;

import app.media.core.InterstitialAdHelper;
import app.photoselect.adapter.VideoListAdapter;

public class video_maker_MyStudio extends AppCompatActivity {
    public Toolbar toolbar;
    public static video_maker_MyStudio instance;
    public RecyclerView picturesRecyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public LinearLayout bannerContainer;
    public AdView adView;

    /**
     * Needs bannerContainer from onCreate. The ad unit id is read from Glob, which the splash
     * screen fills from remote config, so its value depends on that fetch having completed.
     */
    public void loadBanner() {
        this.adView = new AdView(this);
        this.bannerContainer.setVisibility(View.VISIBLE);
        this.adView.setAdUnitId(Glob.my_creation_videomaker_banner);
        this.bannerContainer.addView(this.adView);
        AdRequest request = new AdRequest.Builder().build();
        this.adView.setAdSize(AdSize.SMART_BANNER);
        this.adView.loadAd(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_studio_video_maker);


        // Static reference to the latest created instance, set before the views are bound.
        instance = this;
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        picturesRecyclerView = (RecyclerView) findViewById(R.id.pictures_recyclerView);
        bannerContainer = (LinearLayout) findViewById(R.id.ll_banner);
        // No banner is requested offline, and the container keeps whatever visibility the layout
        // gives it.
        if (Glob.isInternetConnection(this)) {
            loadBanner();
        }

        InterstitialAdHelper.load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new GridLayoutManager with 3 columns is set on every resume along with a new adapter.
        this.layoutManager = new GridLayoutManager(this, 3);
        this.picturesRecyclerView.setLayoutManager(this.layoutManager);

        video_maker_HomeActivirty.listVideoFiles(video_maker_HomeActivirty.outputDirectory);

        // Lists the output directory's video files again and hands them, with this activity, to a
        // new VideoListAdapter.
        this.picturesRecyclerView.setAdapter(new VideoListAdapter(video_maker_HomeActivirty.listVideoFiles(video_maker_HomeActivirty.outputDirectory), this));
    }

}
