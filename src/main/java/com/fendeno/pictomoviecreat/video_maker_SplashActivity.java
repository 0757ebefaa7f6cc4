/*
 * Splash screen that animates the logo, fetches remote config and, when online, requests the
 * more-apps list, then makes sure storage permissions are held before opening home after a
 * 5-second delay. Without permission it asks with request code 1. On a grant, the home launch is
 * scheduled. On a denial that can still be explained, a dialog asks again. On a denial with no
 * rationale, a dialog points to the app settings, and a result with code 101 is checked again. The
 * remote config callback copies ad unit ids into Glob before creating the interstitial helper.
 */
package com.fendeno.pictomoviecreat;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fendeno.data.APIClient;
import com.fendeno.data.APIInterface;
import com.fendeno.data.Glob;
import com.fendeno.data.MoreAppList;

import app.media.core.AppListCallback;
import app.media.core.CancelClickListener;
import app.media.core.InterstitialAdHelper;
import app.media.core.SettingsClickListener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.List;

public class video_maker_SplashActivity extends Activity {
    public APIInterface apiService;

    public FirebaseRemoteConfig remoteConfig;
    /**
     * Set only on a successful fetch, together with configLoaded.
     */
    public boolean ready;
    public boolean configLoaded;

    /**
     * Static, and replaced with an empty list on every onCreate before the request is made.
     */
    public static List<MoreAppList.DATum> moreAppList = new ArrayList<>();

    /**
     * onActivityResult only reacts to results carrying this code; the permission request itself
     * uses code 1.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;


    public boolean permissionAsked;
    /**
     * Created when the activity is constructed and owns every delayed home launch, which lets
     * onDestroy cancel them all in one call.
     */
    public Handler launchHandler = new Handler();

    /**
     * Static wrapper used from the dialog's click listener to run the check on the given activity.
     */
    public static boolean isPermissionGranted(video_maker_SplashActivity activity) {
        return activity.hasStoragePermissions();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_video_maker);


        // Started before the views and the permission check so the fetch runs while the splash is
        // shown.
        fetchRemoteConfig();

        ImageView imageView = (ImageView) findViewById(R.id.logo);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rv);
        Animation animationUpToDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation);
        Animation animationDownToUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation2);
        imageView.setAnimation(animationUpToDown);
        relativeLayout.setAnimation(animationDownToUp);




        moreAppList = new ArrayList<>();
        if (Glob.isInternetConnection(video_maker_SplashActivity.this)) {
            apiService = APIClient.More_getClient().create(APIInterface.class);
            // The request is queued asynchronously, and its result goes to AppListCallback with
            // this activity.
            apiService.doGetAppList("maxload").enqueue(new AppListCallback(this));
        }



        // With both permissions already held, home opens after the delay without any prompt.
        if (hasStoragePermissions()) {
            openHomeAfterDelay();
        } else {
            requestStoragePermissions();
        }

    }

    public void fetchRemoteConfig() {

        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder configSettingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // A minimum interval of 0 lets every fetch reach the server instead of being served from
        // the cached config.
        configSettingsBuilder.setMinimumFetchIntervalInSeconds(0L);
        FirebaseRemoteConfigSettings configSettings = configSettingsBuilder.build();

        remoteConfig.setConfigSettingsAsync(configSettings);

        // After the fetch, the fetched config is activated and the ad ids are copied into
        // Glob. InterstitialAdHelper.create runs whether or not the fetch succeeded.
        remoteConfig.fetch().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.activate();
                    video_maker_SplashActivity.this.ready = true;
                    video_maker_SplashActivity.this.configLoaded = true;
                    if (video_maker_SplashActivity.this.configLoaded) {
                        // Each id is written into a static Glob field that other screens read
                        // later, such as My Studio's banner unit id.
                        Glob.google_native_banner = new StringBuilder("")
                                .append(video_maker_SplashActivity.this.remoteConfig.getString("google_native_banner")).toString();
                        Glob.native_admob_ad = new StringBuilder("")
                                .append(video_maker_SplashActivity.this.remoteConfig.getString("native_admob_ad")).toString();
                        Glob.google_inter_ad = new StringBuilder("")
                                .append(video_maker_SplashActivity.this.remoteConfig.getString("google_inter_ad")).toString();
                        Glob.my_creation_videomaker_banner = new StringBuilder("")
                                .append(video_maker_SplashActivity.this.remoteConfig.getString("my_creation_videomaker_banner")).toString();
                        Glob.select_img_banner = new StringBuilder("")
                                .append(video_maker_SplashActivity.this.remoteConfig.getString("select_img_banner")).toString();
                        Glob.facebook_ad_native_home_screen = new StringBuilder("")
                                .append(video_maker_SplashActivity.this.remoteConfig.getString("facebook_ad_native_home_screen")).toString();
                        Glob.facebook_ad_native_video_play = new StringBuilder("")
                                .append(video_maker_SplashActivity.this.remoteConfig.getString("facebook_ad_native_video_play")).toString();
                    }
                    InterstitialAdHelper.create(video_maker_SplashActivity.this);
                    // Returns so the failure path's create call below does not run a second time.
                    return;
                }
                InterstitialAdHelper.create(video_maker_SplashActivity.this);
            }
        });

    }

    /**
     * Both read and write must be granted; either one missing gives false.
     */
    public final boolean hasStoragePermissions() {
        int readPermisssion = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return readPermisssion == PackageManager.PERMISSION_GRANTED &&
                writePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Not cancelable, and only an OK button is set. OK re-requests the permissions if they are
     * still missing, which loops back to onRequestPermissionsResult.
     */
    public void showPermissionDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Required Permission");
        dialogBuilder.setMessage("Give permission to access storage audio file");
        dialogBuilder.setCancelable(false);
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                if (!video_maker_SplashActivity.isPermissionGranted(video_maker_SplashActivity.this)) {
                    video_maker_SplashActivity.this.requestStoragePermissions();
                }
            }
        };
        dialogBuilder.setPositiveButton("OK", okListener);
        AlertDialog dialog = dialogBuilder.create();
        dialog.setTitle("Required Permission");
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    public final void requestStoragePermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // Request code 1 matches the single case handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the settings screen returns, the permissions are checked again, and home opens or
        // the request is repeated.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            if (hasStoragePermissions()) {
                openHomeAfterDelay();
            } else {
                requestStoragePermissions();
            }
        }
    }


    /**
     * Posts to the splash's Handler. After 5000 ms it opens home and finishes, so back does not
     * return to the splash. Each call posts its own delayed launch; onDestroy cancels those still
     * waiting.
     */
    public void openHomeAfterDelay() {

        launchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent pick = new Intent(video_maker_SplashActivity.this, video_maker_HomeActivirty.class);
                startActivity(pick);
                finish();
            }
        }, 5000);


    }

    /**
     * Back or a rotation destroys the splash before its launch runs; the recreated splash posts
     * its own.
     */
    @Override
    public void onDestroy() {
        launchHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    Toast.makeText(this, "Permission granted successfully", Toast.LENGTH_SHORT).show();
                    openHomeAfterDelay();
                } else {
                    // After a denial, both rationale flags being false means the system will not
                    // show the prompt again, so the only route left is the app settings.
                    boolean writeRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    boolean readRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (!writeRationale && !readRationale) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                        dialogBuilder.setTitle("Required Permissions");
                        dialogBuilder.setMessage("This app require permission to use awesome feature. Grant them in app settings.");
                        dialogBuilder.setPositiveButton("Take Me To SETTINGS", new SettingsClickListener(this));
                        dialogBuilder.setNegativeButton("Cancle", new CancelClickListener(this));
                        AlertDialog dialog = dialogBuilder.create();
                        dialog.show();
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        // At least one permission can still be explained, so the in-app dialog
                        // asks again.
                        showPermissionDialog();
                    }
                }
                // Request codes other than 1 fall through with no action.
                return;
            }
        }
    }
}
