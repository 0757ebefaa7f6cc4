/*
 * Plays one finished video whose path comes from the "pathVideo" intent extra, with a seek bar,
 * elapsed and total time labels, share buttons, an optional rating prompt and native ads. The
 * custom video view's play and pause callbacks drive a 100 ms Handler tick (progressUpdater).
 * onStarted schedules the tick, which copies the player position into the seek bar and labels.
 * Pausing, completion, seek-bar touches and onDestroy remove it. The "key" extra (sourceType)
 * decides which other screens are finished on back or home. setupAds starts a Facebook native ad;
 * loadAdmobNativeAd, also reachable through the static requestAdmobNativeAd, fills a second
 * placeholder and hides the Facebook area.
 */
package com.fendeno.pictomoviecreat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.fendeno.data.Glob;
import com.fendeno.pictomoviecreat.video_maker_Image_Picker.video_maker_PhotoselectActivity;

import app.videoeditor.effects.AppHolder;
import app.videoeditor.main.FacebookNativeAdListener;
import app.videoeditor.main.RemindLaterClickListener;
import app.videoeditor.main.RateAppClickListener;
import app.media.core.InterstitialAdHelper;
import app.media.storage.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The activity is its own click, seek-bar and play/pause listener, so one instance handles the
 * share buttons, taps on the video and changes in play state.
 */
public class video_maker_videoPlay extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        video_maker_MyVideoView.PlayPauseListener {

    public TextView endDurationText;

    /**
     * Set by the completion listener and cleared when a tap restarts playback; while it is true
     * the progress tick stops rescheduling itself.
     */
    public boolean completed;
    /**
     * Last known position in milliseconds, written both by the tick and by a seek-bar release.
     */
    public int currentPosition;

    /**
     * Grows by 100 on each tick while playback is not completed, so it counts ticks rather than
     * reading the player.
     */
    public Long elapsedMillis = 0L;
    /**
     * Created while the activity is constructed on the main thread, so the posted runnable runs
     * there and may touch views directly.
     */
    public Handler handler = new Handler();

    public android.widget.TextView startDurationText;

    public video_maker_MyVideoView videoView;

    public SeekBar seekBar;
    public String videoPath;

    public ImageView playPauseIcon;
    public TextView saveText;

    public LinearLayout fileButton;
    public LinearLayout instaButton;
    public LinearLayout youtubeButton;
    public LinearLayout whatsappButton;
    public LinearLayout facebookButton;
    public LinearLayout moreButton;

    public Space spaceView;
    public NativeAdLayout nativeAdContainer;
    public FrameLayout adPlaceholder, bigAdLayout;
    public LinearLayout facebookAdView;
    public NativeAd facebookNativeAd;
    public UnifiedNativeAd admobNativeAd;


    /**
     * Copied from the "key" extra, default 0; the values 1 and 2 choose which other screens
     * onBackPressed and the home menu item finish.
     */
    public int sourceType = 0;

    /**
     * Each run reads the player position, writes both labels and the seek bar, then posts itself
     * again, forming a loop that ends only when completed is true or a caller removes it. At
     * 65,000 ms the start label shows "01:05".
     */
    public Runnable progressUpdater = new Runnable() {
        public void run() {
            if (!completed) {
                currentPosition = videoView.getCurrentPosition();
                elapsedMillis +=100L;
                startDurationText.setText(formatTime(videoView.getCurrentPosition()));
                endDurationText.setText(formatTime(videoView.getDuration()));
                seekBar.setProgress(currentPosition);
                // Rescheduling only inside the check means a finished video stops the loop even if
                // no one removes the callback.
                handler.postDelayed(this, 100L);
            }
        }
    };

    /**
     * Static entry point, so code holding only a reference to this activity can start the AdMob
     * load.
     */
    public static void requestAdmobNativeAd(video_maker_videoPlay play) {
        play.loadAdmobNativeAd();
    }

    /**
     * super is not called, so whether the screen closes depends on sourceType; with 2, the editor
     * host's activity is finished too when it exists.
     */
    public void onBackPressed() {

        if (sourceType == 1) {
            finish();
        }

        if (sourceType == 2) {
            if (AppHolder.editorHost != null)
                AppHolder.editorHost.getActivity().finish();
            finish();
        }

    }

    /**
     * Supplies the maun_home item handled in onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu paramMenu) {
        getMenuInflater().inflate(R.menu.menu_home, paramMenu);
        return true;
    }

    public View onCreateView(View paramView, String paramString, Context paramContext, AttributeSet paramAttributeSet) {
        return super.onCreateView(paramView, paramString, paramContext, paramAttributeSet);
    }

    public View onCreateView(String paramString, Context paramContext, AttributeSet paramAttributeSet) {
        return super.onCreateView(paramString, paramContext, paramAttributeSet);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creationvideo_play_video_maker);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setTitle("Video Player");
        supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        this.videoView = (video_maker_MyVideoView) findViewById(R.id.MyvideoView);
        this.startDurationText = (TextView) findViewById(R.id.tvStartDuration);
        this.saveText = (TextView) findViewById(R.id.save);
        this.endDurationText = (TextView) findViewById(R.id.tvEndDuration);
        this.playPauseIcon = (ImageView) findViewById(R.id.ivPlayPause);
        this.seekBar = (SeekBar) findViewById(R.id.VideoSeekbar);
        fileButton = (LinearLayout) findViewById(R.id.file);
        youtubeButton = (LinearLayout) findViewById(R.id.youtube);
        instaButton = (LinearLayout) findViewById(R.id.insta);
        whatsappButton = (LinearLayout) findViewById(R.id.whattsapp);
        facebookButton = (LinearLayout) findViewById(R.id.facebook);
        moreButton = (LinearLayout) findViewById(R.id.more);
        fileButton.setOnClickListener(this);
        youtubeButton.setOnClickListener(this);
        instaButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);


        // A missing extra yields null here, and new File(null) below throws NullPointerException,
        // so callers must always pass the path.
        this.videoPath = getIntent().getStringExtra("pathVideo");
        this.sourceType = getIntent().getIntExtra("key", 0);


        this.saveText.setText(this.videoPath);

        File file = new File(this.videoPath);


        this.videoView.setVideoPath(this.videoPath);
        // Play and pause callbacks from the view start and stop the progress tick and fade the
        // play icon.
        this.videoView.setOnPlayPauseListner(this);
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mp.seekTo(100);
                // The seek bar's maximum is the duration in milliseconds, so its progress maps
                // straight to seekTo positions; a 90,000 ms clip gives a max of 90000.
                seekBar.setMax(mp.getDuration());
                scaleProgress(mp.getDuration(), mp.getDuration());
                startDurationText.setText(formatTime(mp.getCurrentPosition()));
                endDurationText.setText(formatTime(mp.getDuration()));
            }
        });
        // The outer click area, the video view and the icon all route to the same play/pause
        // toggle in onClick.
        findViewById(R.id.ClickVideo).setOnClickListener(this);
        this.videoView.setOnClickListener(this);
        this.playPauseIcon.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        // On completion both labels show the full length, e.g. "02:30" and "02:30", and the tick
        // is removed so it cannot overwrite them.
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                completed = true;
                handler.removeCallbacks(progressUpdater);
                startDurationText.setText(formatTime(mp.getDuration()));
                endDurationText.setText(formatTime(mp.getDuration()));
            }
        });
        // Playback starts at once; the progress loop is started only from onStarted.
        this.videoView.start();

        setupAds();

        // nextInt(2) returns 0 or 1, so the rating prompt is considered on about half of the
        // openings. In the other half, and when the "checked" preference is true,
        // onRatePromptSkipped runs instead.
        int r = new Random().nextInt(2);

        if (r == 1) {

            if (!video_maker_MyApplication.prefs.getBoolean("checked", false)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle("Enjoy this Application?");
                    builder.setMessage("Give us some stars!!!");
                    builder.setPositiveButton("OK,Lets go", new RateAppClickListener(this));
                    builder.setNegativeButton("Remind me later", new RemindLaterClickListener(this));
                    final AlertDialog alert = builder.create();
                    alert.show();

                    // AlertDialog.getButton returns null until the dialog has been created, so the
                    // buttons are recoloured only after show().
                    Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                    nbutton.setTextColor(getResources().getColor(R.color.colorPrimary));

                    Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    pbutton.setTextColor(getResources().getColor(R.color.colorPrimary));

                } else {
                    InterstitialAdHelper.onRatePromptSkipped();
                }

        } else {
            InterstitialAdHelper.onRatePromptSkipped();
        }
    }


    /**
     * Playback stops and pending ticks are removed before super, so the updater cannot touch the
     * views of a destroyed activity. The native ads are destroyed with it.
     */
    public void onDestroy() {
        this.videoView.stopPlayback();
        this.handler.removeCallbacks(this.progressUpdater);
        if (facebookNativeAd != null)
            facebookNativeAd.destroy();
        if (admobNativeAd != null)
            admobNativeAd.destroy();
        super.onDestroy();
    }





    /**
     * The up arrow goes through onBackPressed. maun_home first finishes other screens according to
     * sourceType, then closes the task's screens and opens a fresh home screen.
     */
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        switch (paramMenuItem.getItemId()) {
            default:
                return super.onOptionsItemSelected(paramMenuItem);
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.maun_home:

                if (sourceType == 1) {
                    if (video_maker_MyStudio.instance!= null)
                        video_maker_MyStudio.instance.finish();
                }
                if (sourceType == 2) {
                    if (AppHolder.editorHost != null) {
                        AppHolder.editorHost.getActivity().finish();
                        // Besides finishing the editor host, this calls resetSelection on the
                        // photo picker's static instance.
                        video_maker_PhotoselectActivity.instance.resetSelection();
                    }
                }

                // finishAffinity closes this activity and the ones below it with the same
                // affinity; the home activity is then started as a new instance.
                finishAffinity();
                Intent intent = new Intent(this, video_maker_HomeActivirty.class);
                startActivity(intent);

        }

        return super.onOptionsItemSelected(paramMenuItem);
    }

    /**
     * Unknown ids return at once. Each share button passes videoPath and a package constant from
     * MediaFileUtils to shareToApp, and "more" passes null in place of a package.
     */
    public void onClick(View paramView) {
        switch (paramView.getId()) {

            default:
                return;
            case R.id.file:

                Intent file = new Intent(video_maker_videoPlay.this, video_maker_MyStudio.class);
                startActivity(file);
                break;

            case R.id.insta:

                MediaFileUtils.shareToApp(video_maker_videoPlay.this, videoPath, MediaFileUtils.instagramPackage);
                break;
            case R.id.whattsapp:

                MediaFileUtils.shareToApp(video_maker_videoPlay.this, videoPath, MediaFileUtils.whatsappPackage);
                break;
            case R.id.youtube:

                MediaFileUtils.shareToApp(video_maker_videoPlay.this, videoPath, MediaFileUtils.youtubePackage);
                break;

            case R.id.facebook:

                MediaFileUtils.shareToApp(video_maker_videoPlay.this, videoPath, MediaFileUtils.facebookPackage);
                break;
            case R.id.more:

                MediaFileUtils.shareToApp(video_maker_videoPlay.this, videoPath, null);
                break;

            case R.id.ClickVideo:
            case R.id.MyvideoView:
            case R.id.ivPlayPause:
                // When paused or finished, this starts playback and clears completed so the tick
                // may run again. Otherwise it pauses, and stopping the tick is left to onPaused.
                if (!this.videoView.isPlaying()) {
                    this.videoView.start();
                    this.completed = false;
                    break;
                }
                this.videoView.pause();
                return;
        }
    }
    /**
     * Playback is paused when the activity leaves the foreground and is not resumed here; a tap
     * restarts it.
     */
    public void onPause() {
        super.onPause();
        this.videoView.pause();
    }

    @Override
    public void onPaused() {
        if ((this.handler != null) && (this.progressUpdater != null)) {
            this.handler.removeCallbacks(this.progressUpdater);
        }
        AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        localAlphaAnimation.setDuration(500L);
        localAlphaAnimation.setFillAfter(true);
        this.playPauseIcon.startAnimation(localAlphaAnimation);
        localAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation paramAnonymousAnimation) {
            }

            public void onAnimationRepeat(Animation paramAnonymousAnimation) {
            }

            public void onAnimationStart(Animation paramAnonymousAnimation) {
                playPauseIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Left empty: the new position is applied only on release, in onStopTrackingTouch.
     */
    public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean) {


    }

    /**
     * Stopping the tick while the thumb is dragged keeps the updater from snapping it back to the
     * player's position.
     */
    public void onStartTrackingTouch(SeekBar paramSeekBar) {
        this.handler.removeCallbacks(this.progressUpdater);

    }

    @Override
    public void onStarted() {
        startProgressUpdates();
        AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        localAlphaAnimation.setDuration(500L);
        localAlphaAnimation.setFillAfter(true);
        this.playPauseIcon.startAnimation(localAlphaAnimation);
        localAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation paramAnonymousAnimation) {
                playPauseIcon.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animation paramAnonymousAnimation) {
            }

            public void onAnimationStart(Animation paramAnonymousAnimation) {
                playPauseIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Seeks to the thumb's millisecond value; releasing at 30000 jumps to 00:30. The tick restarts
     * only if the video is playing, so a paused video keeps its old labels until the next start.
     */
    public void onStopTrackingTouch(SeekBar paramSeekBar) {
        this.handler.removeCallbacks(this.progressUpdater);
        this.currentPosition = paramSeekBar.getProgress();
        this.videoView.seekTo(paramSeekBar.getProgress());
        if (this.videoView.isPlaying()) {
            startProgressUpdates();
        }
    }



    /**
     * The spacer gets one fifth of the screen height stored by the home activity; a height of 1920
     * px gives 384 px. The Facebook ad loads only with a connection, and FacebookNativeAdListener
     * handles its result.
     */
    public void setupAds() {


        bigAdLayout = findViewById(R.id.lytTempBig);
        spaceView = (Space) findViewById(R.id.space);
        nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
        adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);

        ViewGroup.LayoutParams params = spaceView.getLayoutParams();
        params.height = (video_maker_HomeActivirty.screenHeight / 5);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        spaceView.setLayoutParams(params);

        if (Glob.isInternetConnection(this)) {
            bigAdLayout.setVisibility(View.VISIBLE);
            facebookNativeAd = new NativeAd(this, Glob.facebook_ad_native_video_play);
            facebookNativeAd.loadAd();
            facebookNativeAd.setAdListener(new FacebookNativeAdListener(this));
        }
    }




    /**
     * unregisterView runs first so the ad is not still tied to an earlier view. The inflated
     * layout is added to nativeAdContainer, and the choices container is cleared before the
     * options view goes in at index 0.
     */
    public final void bindFacebookAd(NativeAd ad) {

        ad.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(this);
        facebookAdView = (LinearLayout) inflater.inflate(R.layout.ads_native_fb, nativeAdContainer, false);
        nativeAdContainer.addView(facebookAdView);

        LinearLayout adChoicesContainer = (LinearLayout) facebookAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(video_maker_videoPlay.this, ad, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = (AdIconView) facebookAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) facebookAdView.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) facebookAdView.findViewById(R.id.native_ad_media);
        // The media view gets the same one-fifth screen height as the spacer in setupAds.
        ViewGroup.LayoutParams params = nativeAdMedia.getLayoutParams();
        params.height = (video_maker_HomeActivirty.screenHeight / 5);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        nativeAdMedia.setLayoutParams(params);

        TextView nativeAdSocialContext = (TextView) facebookAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) facebookAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) facebookAdView.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdCallToAction = (TextView) facebookAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Only the title and the call-to-action button are registered as clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        ad.registerViewForInteraction(facebookAdView, nativeAdMedia, nativeAdIcon, clickableViews);

    }



    /**
     * Builds a loader for the Glob.native_admob_ad unit. A failed load is ignored, so the screen
     * keeps whatever ad area it already shows.
     */
    public final void loadAdmobNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, Glob.native_admob_ad);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {

                // The previous ad is destroyed before the new one is kept, so only one is held for
                // onDestroy to release.
                if (admobNativeAd != null) {
                    admobNativeAd.destroy();
                }

                admobNativeAd = ad;

                // The first successful load shows the AdMob placeholder and hides bigAdLayout, the
                // Facebook area.
                if (adPlaceholder.getVisibility() == View.GONE) {
                    adPlaceholder.setVisibility(View.VISIBLE);
                    bigAdLayout.setVisibility(View.GONE);
                }

                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ads_native_google, null);
                bindAdmobAd(admobNativeAd, adView);

                // Old children are cleared so a reload replaces the ad instead of stacking a
                // second one.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);

            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());


    }

    // after some interval
    public void startProgressUpdates() {
        // Removing before posting ensures repeated starts never leave two copies queued, which
        // would double the tick rate.
        try {
            this.handler.removeCallbacks(this.progressUpdater);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.handler.postDelayed(this.progressUpdater, 100L);
    }


    /**
     * Converts milliseconds to "H:MM:SS" from one hour upward, else "MM:SS". 3,725,000 gives hours
     * 1, remainder 125,000, minutes 2 and seconds 5, so "1:02:05"; 65,000 gives "01:05".
     */
    public static String formatTime(long paramLong) {
        int hours = (int) (paramLong / 3600000L);
        int minutes = (int) (paramLong % 3600000L) / 60000;
        int seconds = (int) (paramLong % 3600000L % 60000L / 1000L);
        if (hours > 0) {
            return String.format("%d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)});
        }
        return String.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)});
    }

    /**
     * Asset views are registered with adView first and filled next, and setNativeAd runs last on
     * the populated view. A missing icon is GONE; a missing body or call to action is INVISIBLE,
     * keeping their space.
     */
    public final void bindAdmobAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));

        com.google.android.gms.ads.formats.MediaView adMediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams params = adMediaView.getLayoutParams();
        params.height = (video_maker_HomeActivirty.screenHeight / 5);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        adMediaView.setLayoutParams(params);

        adView.setMediaView(adMediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        adView.setNativeAd(nativeAd);

    }

    /**
     * Treats progress as a percentage of the duration, truncated to whole seconds. Progress 50
     * with duration 90,500 gives 90 whole seconds, then 45.0, so 45000.
     */
    public int scaleProgress(int progress, int duration) {
        return (int) (progress / 100.0 * (duration / 1000)) * 1000;
    }
}
