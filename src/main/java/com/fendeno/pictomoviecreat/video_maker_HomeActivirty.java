/*
 * Runs the home screen of a slideshow-video app. On create it records screen height, sizes the ad
 * area, schedules a daily reminder broadcast, makes sure the output folder under Downloads exists,
 * wires the buttons and, when online, fetches a JSON audio catalogue into shared static lists.
 * Every resume rescans the output folder and shows its .mp4 and .gif files newest first in a
 * horizontal list. Native ads go into a shared placeholder: a com.facebook.ads ad is loaded first,
 * and a Google unified ad replaces it when one loads. The Slideshow button loads device images off
 * the main thread and then opens the photo picker.
 */
package com.fendeno.pictomoviecreat;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.Volley;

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

import app.FbAdListener;
import app.media.core.InterstitialAdHelper;
import app.music.model.AudioItem;
import app.music.model.CategoryItem;
import app.media.storage.AlbumInfo;
import app.media.storage.LabelValue;
import app.photoselect.adapter.VideoListAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class video_maker_HomeActivirty extends AppCompatActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    /**
     * Same Downloads subfolder as appFolder; static so the static listVideoFiles scan and other
     * screens can reach it without an activity reference.
     */
    public static File outputDirectory;
    /**
     * Set in onCreate to the latest created instance; it is never cleared here, so it can outlive
     * the activity after onDestroy.
     */
    public static video_maker_HomeActivirty instance;
    public LinearLayout slideshowButton, myVideoButton;
    public TextView myStudioButton;
    public ImageView shareButton, settingButton, rateButton;
    public File appFolder;
    public static String appFolderName;
    /**
     * Filled by the Volley response in onCreate, one AudioItem per catalogue entry; static, so it
     * keeps the last fetched catalogue across instances and is reset to empty on every onCreate.
     */
    public static List<AudioItem> audioList;
    /**
     * Distinct category names in first-seen order, each with the "Index Number" of the first entry
     * that used it as its id.
     */
    public List<CategoryItem> categories;
    /**
     * Display height in pixels, set in onCreate before initViews runs; every ad media view and the
     * spacer are sized to a fifth of it.
     */
    public static int screenHeight;

    public Dialog exitDialog;

    /**
     * Fallback layout shown while no Google native ad is on screen; loadGoogleNativeAd swaps it
     * with adPlaceholder on success and failure.
     */
    public FrameLayout tempBigLayout;
    public Space spacer;
    public LinearLayout fbAdView;
    public NativeAdLayout fbAdContainer;
    public FrameLayout adPlaceholder;
    /**
     * Kept as fields so onDestroy can destroy whichever ads are still held.
     */
    public NativeAd fbNativeAd;
    public UnifiedNativeAd googleNativeAd;

    /**
     * Static entry point that only forwards to loadGoogleNativeAd on the given activity, for
     * callers that hold the activity but not an instance method reference.
     */
    public static void requestGoogleNativeAd(video_maker_HomeActivirty activity) {
        activity.loadGoogleNativeAd();
    }

    /**
     * Back never simply finishes this screen: when a network is active it opens BackActivity, and
     * otherwise it shows a local exit dialog.
     */
    @Override
    public void onBackPressed() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = null;
        // A failure while querying the network is caught and leaves activeNetwork null, so that
        // case is treated as offline.
        try {
            activeNetwork = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isConnected = false;
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            isConnected = true;
        }

        if (isConnected) {
            Intent intent = new Intent(this, BackActivity.class);
            startActivity(intent);
        } else {
            exitDialog = new Dialog(this);
            exitDialog.setContentView(R.layout.dialog_exit);
            exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so back or an outside tap cannot close it; the user must pick one of
            // the three buttons.
            exitDialog.setCancelable(false);
            Button btn_no = exitDialog.findViewById(R.id.no);
            Button btn_yes = exitDialog.findViewById(R.id.yes);
            Button btn_rateapp = exitDialog.findViewById(R.id.rateapp);
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();

                }
            });
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    // Closes every activity in this task below and including this one, ending the
                    // app's visible stack.
                    finishAffinity();
                }
            });
            btn_rateapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    final String appPackageName = getPackageName();
                    // Tries the store app's market: scheme first; if no activity handles it, the
                    // same page opens in a browser over https.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        anfe.printStackTrace();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });
            exitDialog.show();
        }
    }

    /**
     * Dispatches on view id for the buttons registered in onCreate; my_video and myStudio both
     * open the same studio screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgSlideshow:
                // The single empty-string argument is ignored by doInBackground; it exists only to
                // satisfy execute's varargs.
                new SlideshowTask().execute(new String[]{""});
                return;
            case R.id.setting:
                startActivity(new Intent(this, video_maker_SettingActivity.class));
                return;
            case R.id.share_app1:
                shareApp(this);
                return;
            case R.id.rate_app1:
                rateApp(this);
                return;
            case R.id.my_video:
                startActivity(new Intent(this, video_maker_MyStudio.class));
                return;
            case R.id.myStudio:
                startActivity(new Intent(this, video_maker_MyStudio.class));
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home_activirty_video_maker);
        // Order matters here: screenHeight must be set before initViews, which sizes the spacer to
        // screenHeight / 5, e.g. 1920 px gives a 384 px spacer.
        instance = this;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;

        initViews();

        // Calendar.DATE is the day of the month (1 to 31), so the stored value changes whenever
        // the day number differs from the saved one.
        int today = Calendar.getInstance().get(Calendar.DATE);

        if (video_maker_MyApplication.getToday() != today) {
            video_maker_MyApplication.prefsEditor.putInt("today", today).commit();
        }
        // Daily reminder notification at 21:30, from tomorrow once today's has passed
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every onCreate,
        // and AlarmManager replaces an alarm with an equal PendingIntent, so re-creating the
        // activity reschedules one reminder instead of stacking several.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        appFolderName = getString(R.string.app_name);
        // mkdir creates only the last path segment, so this relies on the public Downloads
        // directory already existing; the result is not checked.
        appFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + appFolderName);
        if (!appFolder.exists()) {
            appFolder.mkdir();
        }

        outputDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                "/" + appFolderName);

        slideshowButton = findViewById(R.id.imgSlideshow);
        myVideoButton = findViewById(R.id.my_video);
        recyclerView = findViewById(R.id.home_list_gallery);
        slideshowButton.setOnClickListener(this);
        myVideoButton.setOnClickListener(this);
        myStudioButton = findViewById(R.id.myStudio);
        myStudioButton.setOnClickListener(this);
        shareButton = findViewById(R.id.share_app1);
        settingButton = findViewById(R.id.setting);
        rateButton = findViewById(R.id.rate_app1);
        shareButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);

        // Both lists are recreated before the request is sent, so a second onCreate drops any
        // catalogue loaded earlier; they stay empty when offline or when the request fails.
        audioList = new ArrayList<>();
        categories = new ArrayList<>();
        // checkInternetConnection also shows a "No Internet connection!" toast when it returns
        // false.
        if (checkInternetConnection()) {
            StringRequest request = new StringRequest(
                    Request.Method.GET, Glob.Audio_Url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Runs on the main thread when the response arrives. A missing key
                            // throws JSONException, which stops the loop but keeps every item
                            // added before the bad entry.
                            try {
                                JSONArray jSONArray = new JSONObject(response).getJSONArray("Data");
                                for (int i = 0; i < jSONArray.length(); i++) {
                                    JSONObject jsonObject = jSONArray.getJSONObject(i);
                                    String title = jsonObject.getString("Title");
                                    String audioIndex = jsonObject.getString("Index Number");
                                    String category = jsonObject.getString("Category");
                                    String link = jsonObject.getString("Audio");
                                    boolean known = false;
                                    // Linear scan over known categories; |= keeps true once any
                                    // name matches, so each category is added only the first time
                                    // it appears.
                                    for (CategoryItem item : categories) known |= item.name.equals(category);
                                    if (!known) {
                                        jsonObject.getString("Category");
                                        CategoryItem categoryItem = new CategoryItem();
                                        categoryItem.name = jsonObject.getString("Category");
                                        categoryItem.id = jsonObject.getString("Index Number");
                                        categories.add(categoryItem);
                                    }
                                    // Only spaces are escaped, e.g. "rain drops.mp3" becomes
                                    // "rain%20drops.mp3"; other URL-unsafe characters pass through
                                    // unchanged.
                                    String replace = link.replace(" ", "%20");
                                    AudioItem audioItem = new AudioItem();
                                    audioItem.title = title;
                                    audioItem.indexNumber = audioIndex;
                                    audioItem.category = category;
                                    audioItem.audioUrl = replace;
                                    audioList.add(audioItem);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }
            );
            Volley.newRequestQueue(this).add(request);
        }
        // Called on every onCreate whether or not the device is online.
        InterstitialAdHelper.showOrLoad();
    }

    @Override
    public void onDestroy() {
        // Releases ad resources before the activity goes away; either ad may never have loaded,
        // hence the null checks.
        if (fbNativeAd != null)
            fbNativeAd.destroy();
        if (googleNativeAd != null)
            googleNativeAd.destroy();
        super.onDestroy();
    }

    /**
     * Counts the device as online only when an active network exists and is both connected and
     * available; connecting-but-not-connected counts as offline here.
     */
    public boolean checkInternetConnection() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null &&
                activeNetwork.isConnected() && activeNetwork.isAvailable()) {
            return true;
        } else {
            Toast.makeText(this, "No Internet connection!", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * The adapter is rebuilt on every resume, so videos saved while another screen was open show
     * up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        LinearLayoutManager manager = new LinearLayoutManager
                (this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        listVideoFiles(outputDirectory);
        recyclerView.setAdapter(new VideoListAdapter(listVideoFiles(outputDirectory), this));

    }

    /**
     * Splits milliseconds into hours, minutes and seconds, showing hours only when non-zero and
     * padding only seconds. For example 65,000 ms gives "1:05", and 3,725,000 ms gives hours 1,
     * remainder 125,000, minutes 2, remainder 5,000, seconds 5, so "1:2:05".
     */
    public static String formatDuration(long durationMs) {
        StringBuilder sb = new StringBuilder();
        int hours = (int) (durationMs / 3600000);
        int remaining = (int) (durationMs % 3600000);
        int minutes = remaining / 60000;
        remaining = remaining % 60000;
        int seconds = remaining / 1000;

        if (hours > 0) {
            sb.append(hours).append(":");
        }
        sb.append(minutes).append(":");
        if (seconds < 10) {
            sb.append("0");
        }
        sb.append(seconds);
        return sb.toString();
    }

    /**
     * Returns null for a null directory and an empty list when the directory cannot be listed;
     * otherwise one AlbumInfo per .mp4 or .gif file, newest first.
     */
    public static ArrayList<AlbumInfo> listVideoFiles(File parentDir) {

        ArrayList<File> inFiles = new ArrayList<>();
        ArrayList<AlbumInfo> albumInfo = new ArrayList<>();

        if (parentDir == null)
            return null;

        if (parentDir.listFiles() == null)
            return albumInfo;

        File[] files = parentDir.listFiles();

        if (files != null) {
            System.out.println("Descending order.");
            // LASTMODIFIED_REVERSE orders by last-modified time descending, so the most recently
            // written video comes first in the list.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

            String duration;

            for (File file : files) {
                // Bytes to megabytes using 1024 steps, e.g. 5,242,880 bytes gives 5.0, shown below
                // as "5.00 MB".
                double filelength = file.length() / 1024.0 / 1024.0;
                if (file.getName().endsWith(".mp4") || file.getName().endsWith(".gif")) {

                    if (!inFiles.contains(file)) {
                        inFiles.add(file);

                        // If the source cannot be read or has no duration entry, extractMetadata
                        // may throw or return null, and Long.parseLong then throws; either way
                        // duration ends up null for that file instead of aborting the scan.
                        try {
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
                            String s = mediaMetadataRetriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
                            mediaMetadataRetriever.release();
                            duration = formatDuration(Long.parseLong(s));
                        } catch (Exception e) {
                            duration = null;
                            e.printStackTrace();
                        }

                        DecimalFormat df = new DecimalFormat("0.00");
                        String size = df.format(filelength).concat(" MB");

                        // Formats the modified time as abbreviated month, two-digit day and
                        // four-digit year, in the default locale.
                        SimpleDateFormat format1 = new SimpleDateFormat("MMM dd, yyyy");
                        String formatted = format1.format(file.lastModified());

                        albumInfo.add((new AlbumInfo(file.getName(), size, file.getAbsolutePath(), formatted, duration)));
                    }
                }
            }
        }

        return albumInfo;
    }

    /**
     * Builds a plain-text share containing the app's string message followed by the Play Store
     * link for this package, and lets the user pick the target app.
     */
    public static void shareApp(Context context) {
        String appName = context.getString(context.getApplicationInfo().labelRes);
        String packageName = context.getPackageName();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, appName);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, context.getResources().getString(R.string.message) + "\n" + ("https://play.google.com/store/apps/details?id=" + packageName));
        context.startActivity(Intent.createChooser(sharingIntent, "Share link:"));
    }

    public static void rateApp(Context context) {
        // Opens the store listing via market:, falling back to an http store URL when no store app
        // can handle it.
        Uri uri = Uri.parse(new StringBuilder("market://details?id=").append(context.getPackageName()).toString());
        Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
        // NO_HISTORY keeps the store page off the back stack; MULTIPLE_TASK with NEW_DOCUMENT
        // opens it in its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder("http://play.google.com/store/apps/details?id=").append(context.getPackageName()).toString())));
        }
    }

    /**
     * Binds the ad containers, sizes the spacer from screenHeight, and when online starts loading
     * the com.facebook.ads native ad; display of that ad is handled by the FbAdListener attached
     * here.
     */
    public void initViews() {
        tempBigLayout = findViewById(R.id.lytTempBig);
        spacer = findViewById(R.id.space);
        fbAdContainer = findViewById(R.id.native_ad_container);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        ViewGroup.LayoutParams params = spacer.getLayoutParams();
        params.height = screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        spacer.setLayoutParams(params);

        if (Glob.isInternetConnection(this)) {
            // The fallback layout is made visible only when online; offline it keeps whatever
            // visibility the layout file gives it.
            tempBigLayout.setVisibility(View.VISIBLE);
            fbNativeAd = new NativeAd(this, Glob.facebook_ad_native_home_screen);
            fbNativeAd.loadAd();
            fbNativeAd.setAdListener(new FbAdListener(this));
        }
    }

    /**
     * Inflates the native ad layout into fbAdContainer, fills its text from the ad, and registers
     * it for clicks.
     */
    public final void populateFbAd(NativeAd fbAd) {
        // Clears any earlier view registration so the same ad is not bound to two view trees.
        fbAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(this);
        fbAdView = (LinearLayout) inflater.inflate(R.layout.ads_native_fb, fbAdContainer, false);
        fbAdContainer.addView(fbAdView);

        LinearLayout adChoicesContainer = fbAdView.findViewById(R.id.ad_choices_container);
        // The ad choices control must be present for the ad; it is inserted at index 0 after
        // clearing the container so repeated calls do not stack copies.
        AdOptionsView adOptionsView = new AdOptionsView(this, fbAd, fbAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = fbAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = fbAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = fbAdView.findViewById(R.id.native_ad_media);
        ViewGroup.LayoutParams params = nativeAdMedia.getLayoutParams();
        params.height = screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        nativeAdMedia.setLayoutParams(params);
        TextView nativeAdSocialContext = fbAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = fbAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = fbAdView.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdCallToAction = fbAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(fbAd.getAdvertiserName());
        nativeAdBody.setText(fbAd.getAdBodyText());
        nativeAdSocialContext.setText(fbAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(fbAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(fbAd.getAdCallToAction());
        sponsoredLabel.setText(fbAd.getSponsoredTranslation());

        // Only the title and call-to-action, plus the media and icon views passed below, respond
        // to clicks; body and social text do not.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        fbAd.registerViewForInteraction(fbAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Builds and sends one unified native ad request; the loaded callback shows the ad and the
     * failure callback restores the fallback layout.
     */
    public final void loadGoogleNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, Glob.native_admob_ad);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The previous ad is destroyed before the new one replaces it, so repeated loads
                // do not keep old ads alive.
                UnifiedNativeAd previous_unifiedNativeAd = googleNativeAd;
                if (previous_unifiedNativeAd != null)
                    previous_unifiedNativeAd.destroy();
                googleNativeAd = unifiedNativeAd;

                // The visibility swap runs only on the first successful load; later loads just
                // replace the ad view inside the visible placeholder.
                if (adPlaceholder.getVisibility() == View.GONE) {
                    adPlaceholder.setVisibility(View.VISIBLE);
                    tempBigLayout.setVisibility(View.GONE);
                }
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ads_native_google, null);
                populateGoogleAdView(unifiedNativeAd, adView);
                // Clearing first keeps exactly one ad view in the placeholder.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);

            }
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                tempBigLayout.setVisibility(View.VISIBLE);
                adPlaceholder.setVisibility(View.GONE);

            }
        }).build();

        AdRequest.Builder adRequest = new AdRequest.Builder();
        adLoader.loadAd(adRequest.build());
    }

    /**
     * The asset views are registered on the ad view before setNativeAd, which binds the ad to
     * those registered views.
     */
    public final void populateGoogleAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));

        /* Set Ad Media View */
        com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        params.height = screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(params);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // A missing icon uses GONE so the headline takes its space, while a missing body or
        // call-to-action below uses INVISIBLE so the layout keeps its shape.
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
     * Inner, non-static task, so it holds the activity and can show the dialog and start the
     * picker from it.
     */
    public class SlideshowTask extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        private video_maker_MyApplication app;

        public void onPreExecute() {
            // Runs on the main thread before the background work, so the dialog is on screen while
            // images load.
            pd = ProgressDialog.show(video_maker_HomeActivirty.this, "Loading Images", "Please Wait...");
        }

        /**
         * Runs off the main thread. Returns the string "Null" as a marker when loading finds no
         * albums, otherwise an empty string after resetting the application's scan flags.
         */
        public String doInBackground(String... strArr) {
            video_maker_MyApplication.instance.loadImages();
            if (video_maker_MyApplication.instance.getAlbumNames().size() <= 0) {
                return "Null";
            }
            video_maker_MyApplication.reverseOrder = false;
            video_maker_MyApplication.isScanning = false;
            video_maker_MyApplication.instance.onEvent((LabelValue) null);
            return "";
        }

        public void onProgressUpdate(String... strArr) {
        }

        /**
         * Runs on the main thread. Both results dismiss the dialog, clear the folder cache, reset
         * the application and open the photo picker; only the "Null" marker adds the no-images
         * toast.
         */
        public void onPostExecute(String str) {
            if (!str.equalsIgnoreCase("Null")) {
                pd.dismiss();
                app = video_maker_MyApplication.instance;
                app.folderCache.clear();
                app.reset();
            } else {
                pd.dismiss();
                app = video_maker_MyApplication.instance;
                app.folderCache.clear();
                app.reset();
                Toast.makeText(getApplicationContext(), R.string.no_images_found_in_device_please_add_images_in_sdcard, Toast.LENGTH_LONG).show();
            }
            // The picker opens even when no images were found, so it must cope with an empty album
            // list.
            startActivity(new Intent(video_maker_HomeActivirty.this, video_maker_PhotoselectActivity.class));
        }


    }


}
