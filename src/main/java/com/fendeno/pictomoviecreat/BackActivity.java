/*
 * Exit-confirmation screen. onCreate inflates the layout, calls setupAds, then shows a
 * three-column grid of other apps from video_maker_SplashActivity.moreAppList when a network is
 * available. No closes only this screen, Yes ends the app's task through finishAffinity, and Rate
 * opens the store listing. setupAds starts an AdMob native ad request whose listeners are given
 * this activity. populateAdView binds a loaded ad into a UnifiedNativeAdView and sizes its media
 * view, like the space placeholder, to a fifth of video_maker_HomeActivirty.screenHeight.
 */
package com.fendeno.pictomoviecreat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.fendeno.data.Glob;

import moviemaker.common.helpers.UnifiedAdLoadedListener;
import moviemaker.common.helpers.AdLoadListener;
import moviemaker.common.helpers.AppListAdapter;

public class BackActivity extends AppCompatActivity  {


    public Button btnNo, btnYes, btnRate;
    public RecyclerView recyclerView;
    public LinearLayout moreLayout;
    public TextView moreText;
    public FrameLayout tempBigLayout;
    public UnifiedNativeAd nativeAd;
    public Space space;
    public FrameLayout adPlaceholder;

    /**
     * Registers each asset view with the ad view before filling it, and calls setNativeAd only
     * after all assets are set. A missing icon is hidden with GONE, which frees its space. A
     * missing body or call-to-action uses INVISIBLE, which keeps the layout's shape.
     */
    public final void populateAdView(UnifiedNativeAd ad, UnifiedNativeAdView view) {

        view.setIconView(view.findViewById(R.id.ad_app_icon));
        view.setHeadlineView(view.findViewById(R.id.ad_headline));
        view.setBodyView(view.findViewById(R.id.ad_body));

        MediaView mediaView = view.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        // This is integer division: a screenHeight of 1920 gives a media view 384 pixels high, and
        // a screenHeight of 0 gives it no height.
        params.height = video_maker_HomeActivirty.screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(params);

        view.setMediaView(mediaView);

        view.setCallToActionView(view.findViewById(R.id.ad_call_to_action));

        // The casts require R.id.ad_app_icon to be an ImageView and the headline, body and
        // call-to-action views to be TextViews, otherwise a ClassCastException is thrown.
        if (ad.getIcon() == null)
            view.getIconView().setVisibility(View.GONE);
        else {
            ((ImageView) view.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            view.getIconView().setVisibility(View.VISIBLE);
        }

        ((TextView) view.getHeadlineView()).setText(ad.getHeadline());

        if (ad.getBody() == null)
            view.getBodyView().setVisibility(View.INVISIBLE);
        else {
            view.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) view.getBodyView()).setText(ad.getBody());
        }

        if (ad.getCallToAction() == null)
            view.getCallToActionView().setVisibility(View.INVISIBLE);
        else {
            view.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) view.getCallToActionView()).setText(ad.getCallToAction());
        }

        view.setNativeAd(ad);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);

        btnNo = (Button) findViewById(R.id.btn_no);
        btnYes = (Button) findViewById(R.id.btn_yes);
        btnRate = (Button) findViewById(R.id.btn_rate);
        moreText = (TextView) findViewById(R.id.text_more);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        setupAds();

        // With no network the whole more-apps block is hidden. With a network but an empty list,
        // moreText is shown in place of the grid.
        if (Glob.isInternetConnection(BackActivity.this)) {

            if (!video_maker_SplashActivity.moreAppList.isEmpty()) {
                recyclerView.setLayoutManager(new GridLayoutManager(BackActivity.this, 3));
                recyclerView.setAdapter(new AppListAdapter(BackActivity.this, video_maker_SplashActivity.moreAppList,1));
            } else {
                recyclerView.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
            }
        } else
            moreLayout.setVisibility(View.GONE);

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                    finish();



            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity finishes this activity and every activity below it in the task
                // that shares its affinity, whereas No's finish returns to the previous screen.
                finishAffinity();

            }
        });
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The market: scheme opens the store app. If no activity handles it, the catch
                    // opens the web details page for the same package name.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
    }



    /**
     * The space height is set whether or not a network is present; tempBigLayout is shown and an
     * ad is requested only when online. Example: a screenHeight of 1000 gives a 200-pixel space.
     */
    public void setupAds() {
        tempBigLayout = (FrameLayout) findViewById(R.id.lytTempBig);
        space = findViewById(R.id.space);
        NativeAdLayout native_ad_container = (NativeAdLayout) findViewById(R.id.native_ad_container);
        adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);

        ViewGroup.LayoutParams params = space.getLayoutParams();
        params.height = video_maker_HomeActivirty.screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        space.setLayoutParams(params);
        if(Glob.isInternetConnection(this)) {
            tempBigLayout.setVisibility(View.VISIBLE);

            // UnifiedAdLoadedListener receives the loaded native ad and AdLoadListener receives
            // load events, and both are handed this activity. The request uses default AdRequest
            // settings.
            AdLoader.Builder builder = new AdLoader.Builder(this, Glob.native_admob_ad);
            builder.forUnifiedNativeAd(new UnifiedAdLoadedListener(this));
            AdLoader adLoader = builder.withAdListener(new AdLoadListener(this)).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }
}
