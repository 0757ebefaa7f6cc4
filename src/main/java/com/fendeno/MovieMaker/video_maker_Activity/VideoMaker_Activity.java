/*
 * Runs the movie editor screen: a GL texture view previews the slideshow, and an AppHolder
 * presenter drives playback and receives the images, music, filters and transitions. Bottom-bar
 * callbacks switch between the music, frame, filter and transfer panels. The filter and transfer
 * panels are inflated from view stubs the first time they are needed, using lists the presenter
 * passes in through showEffects and showGroups. The photo picker and music screens are both
 * started with request code 102. On return, the editor reloads temp.mp3 if it exists and re-reads
 * the selected images from the application singleton. Play state is kept in static fields so that
 * delayed runnables can read it.
 */
package com.fendeno.MovieMaker.video_maker_Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.fendeno.MovieMaker.video_maker_widget.video_maker_MovieBottomView;
import com.fendeno.MovieMaker.video_maker_widget.video_maker_MovieFilterView;
import com.fendeno.MovieMaker.video_maker_widget.video_maker_MovieTransferView;
import com.fendeno.data.Glob;
import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_Image_Picker.video_maker_PhotoselectActivity;
import com.fendeno.pictomoviecreat.video_maker_MusicActivity;
import com.fendeno.pictomoviecreat.video_maker_MyApplication;
import com.video_maker.video_maker_render.GLTextureView;

import app.videoeditor.movie.adapter.FrameAdapter;
import app.videoeditor.effects.AppHolder;
import app.videoeditor.effects.EditorHost;
import app.videoeditor.effects.EffectCategory;
import app.videoeditor.effects.EffectItem;
import app.photoselect.adapter.ImageGridAdapter;
import app.media.storage.MediaFileUtils;

import java.io.File;
import java.util.List;

public class VideoMaker_Activity extends AppCompatActivity implements EditorHost, video_maker_MovieBottomView.Callback, View.OnClickListener {
    public static boolean isSaving;
    /**
     * Static, so the delayed runnables and the play/pause listener reach it through the class;
     * each onCreate overwrites it with that instance's view.
     */
    public static ImageView playIconView;
    // 0 while playing, 1 while paused
    public static int playState;
    /**
     * When true, onResume still switches the icon and playState to playing but leaves the player
     * and the renderer paused.
     */
    public static boolean skipResume = false;
    public RecyclerView frameItemList;
    public FrameAdapter frameAdapter;
    public ImageView addImageButton;
    public ImageGridAdapter imageAdapter;
    public RecyclerView imageRecyclerView;
    public RelativeLayout imageLayout;
    public RelativeLayout frameLayout;
    public RelativeLayout musicLayout;
    public TextView nextButton;
    public AdView adView;
    public RelativeLayout playPauseLayout;
    public GLTextureView glTextureView;
    /**
     * Built with this activity at field initialisation and attached again in onCreate; the player
     * it exposes is used directly for pause and resume.
     */
    public AppHolder presenter = new AppHolder(this);
    /**
     * Filled by showGroups; the list is handed to the transfer view only once, when that view is
     * first inflated.
     */
    public List<EffectCategory> transferItems;
    /**
     * Filled by showEffects; like transferItems, it reaches the filter view only at the moment of
     * inflation.
     */
    public List<EffectItem> filterItems;
    public video_maker_MyApplication application;
    public video_maker_MovieBottomView bottomView;
    public video_maker_MovieTransferView transferView;
    public video_maker_MovieFilterView filterView;
    public ImageView frameImageView;
    public Toolbar toolbar;
    public Button onlineMusicButton;
    public Button defaultMusicButton;
    public Button offMusicButton;
    public LinearLayout bannerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_maker__video_maker);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.bottomView = (video_maker_MovieBottomView) findViewById(R.id.movie_bottom_layout);
        this.glTextureView = (GLTextureView) findViewById(R.id.gl_texture);
        this.playPauseLayout = (RelativeLayout) findViewById(R.id.playpause);
        this.defaultMusicButton = (Button) findViewById(R.id.btn_def);
        this.offMusicButton = (Button) findViewById(R.id.btn_off);
        this.onlineMusicButton = (Button) findViewById(R.id.btn_online);
        this.frameLayout = (RelativeLayout) findViewById(R.id.frame_layout);
        this.musicLayout = (RelativeLayout) findViewById(R.id.music_layout);
        this.imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        this.imageRecyclerView = (RecyclerView) findViewById(R.id.image_recyclerview);
        this.nextButton = (TextView) findViewById(R.id.next_btn);
        this.addImageButton = (ImageView) findViewById(R.id.add_image);
        this.addImageButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.defaultMusicButton.setOnClickListener(this);
        this.offMusicButton.setOnClickListener(this);
        this.onlineMusicButton.setOnClickListener(this);
        this.imageAdapter = new ImageGridAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        this.imageRecyclerView.setLayoutManager(layoutManager);
        this.imageRecyclerView.setAdapter(this.imageAdapter);
        // The presenter is attached and the bottom-bar callback wired before any images or music
        // are handed to the presenter below.
        this.presenter.attach(this);
        this.bottomView.setCallback(this);
        this.frameImageView = (ImageView) findViewById(R.id.ivFrame);
        this.frameItemList = (RecyclerView) findViewById(R.id.frame_item);
        // The selected images live in the application singleton, so this screen and the picker
        // share one list.
        this.application = video_maker_MyApplication.instance;
        presenter.setImages(this.application.getSelectedImages());
        // A temp.mp3 left in the temp audio directory becomes the soundtrack; if setMusic throws,
        // the error is only logged and the editor carries on without music.
        File outputFile = new File(MediaFileUtils.tempAudioDir, "temp.mp3");
        if (outputFile.exists()) {
            Uri audioTrackUri = Uri.fromFile(outputFile);
            try {
                this.presenter.setMusic(audioTrackUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.bannerLayout = (LinearLayout) findViewById(R.id.ll_banner);
        // The banner is requested only when Glob reports a connection; otherwise bannerLayout
        // keeps whatever visibility the layout gives it.
        if (Glob.isInternetConnection(this)) {
            loadBannerAd();
        }
        this.playIconView = (ImageView) findViewById(R.id.video);
        this.playPauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the shared state: 0 pauses, 1 plays, and any other value is ignored.
                if (VideoMaker_Activity.playState == 0) {
                    VideoMaker_Activity.this.pausePlayback();
                } else if (VideoMaker_Activity.playState == 1) {
                    VideoMaker_Activity.this.startPlayback();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter free its player and rendering resources when the screen is destroyed.
        this.presenter.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routing Home through onBackPressed shows the leave-confirmation dialog instead of
        // closing at once; super still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen always forces the paused state, so on return the icon shows play
        // until onResume switches it.
        playIconView.setVisibility(View.VISIBLE);
        playIconView.setImageResource(R.drawable.play_but);
        playState = 1;
        this.presenter.player.pause();
        this.glTextureView.pauseRendering();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pause icon is shown for 2000 ms and then hidden, unless paused by then. The delayed
        // hide reads the static icon view.
        playIconView.setVisibility(View.VISIBLE);
        playIconView.setImageResource(R.drawable.pause_but);
        playState = 0;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (VideoMaker_Activity.playState == 0) {
                    VideoMaker_Activity.playIconView.setVisibility(View.GONE);
                }
            }
        }, 2000);
        // Only the player and renderer depend on skipResume; the icon and playState above change
        // either way.
        if (!skipResume) {
            this.presenter.player.resume();
            this.glTextureView.resumeRendering();
        }
    }

    /**
     * Builds the AdView in code and makes its container visible. The ad unit and SMART_BANNER size
     * are set before loadAd, because AdMob needs both before a request.
     */
    public void loadBannerAd() {
        this.adView = new AdView(this);
        bannerLayout.setVisibility(View.VISIBLE);
        this.adView.setAdUnitId(Glob.my_creation_videomaker_banner);
        bannerLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.loadAd(adRequest);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public GLTextureView getRenderView() {
        return this.glTextureView;
    }

    @Override
    public void showMainMenu() {
        // Returns to the music panel: any inflated filter or transfer panel and the frame panel
        // are hidden, while imageLayout is left as it is.
        if (this.transferView != null) {
            this.transferView.hide();
        }
        if (this.filterView != null) {
            this.filterView.hide();
        }
        if (this.frameLayout.getVisibility() == View.VISIBLE) {
            this.frameLayout.setVisibility(View.GONE);
        }
        if (this.musicLayout.getVisibility() == View.GONE) {
            this.musicLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void goNext() {
        // Saving or advancing is left entirely to the presenter.
        this.presenter.onNext();
    }

    @Override
    public void showFilterMenu() {
        // A ViewStub can be inflated only once; it is removed from the hierarchy afterwards. The
        // null check keeps this to the first call, and the view starts GONE so that show() below
        // reveals it.
        if (this.filterView == null) {
            this.filterView = (video_maker_MovieFilterView) ((ViewStub) findViewById(R.id.movie_menu_filter_stub)).inflate();
            this.filterView.setVisibility(View.GONE);
            this.filterView.setItemList(this.filterItems);
            this.filterView.setFilterCallback(this.presenter);
        }
        // Filter and transfer both need imageLayout visible and the frame and music panels hidden.
        if (this.imageLayout.getVisibility() == View.GONE) {
            this.imageLayout.setVisibility(View.VISIBLE);
        }
        if (this.frameLayout.getVisibility() == View.VISIBLE) {
            this.frameLayout.setVisibility(View.GONE);
        }
        if (this.musicLayout.getVisibility() == View.VISIBLE) {
            this.musicLayout.setVisibility(View.GONE);
        }
        if (this.transferView != null) {
            this.transferView.hide();
        }
        this.filterView.show();
    }

    @Override
    public void showFrameMenu() {
        if (this.transferView != null) {
            this.transferView.hide();
        }
        if (this.filterView != null) {
            this.filterView.hide();
        }

        if (this.musicLayout.getVisibility() == View.VISIBLE) {
            this.musicLayout.setVisibility(View.GONE);
        }
        if (this.frameLayout.getVisibility() == View.GONE) {
            this.frameLayout.setVisibility(View.VISIBLE);
        }
        // Every time the frame panel opens, a new FrameAdapter is built and attached.
        setupFrameRecycler();
    }

    @Override
    public void showTransferMenu() {
        // Same one-time stub inflation as the filter panel; the presenter receives transfer
        // selections through setTransferCallback.
        if (this.transferView == null) {
            this.transferView = (video_maker_MovieTransferView) ((ViewStub) findViewById(R.id.movie_menu_transfer_stub)).inflate();
            this.transferView.setVisibility(View.GONE);
            this.transferView.setItemList(this.transferItems);
            this.transferView.setTransferCallback(this.presenter);
        }
        if (this.imageLayout.getVisibility() == View.GONE) {
            this.imageLayout.setVisibility(View.VISIBLE);
        }
        if (this.frameLayout.getVisibility() == View.VISIBLE) {
            this.frameLayout.setVisibility(View.GONE);
        }
        if (this.musicLayout.getVisibility() == View.VISIBLE) {
            this.musicLayout.setVisibility(View.GONE);
        }
        if (this.filterView != null) {
            this.filterView.hide();
        }
        this.transferView.show();
    }

    @Override
    public void showEffects(List<EffectItem> items) {
        // Only stores the list; an already inflated filter view keeps the items it was given.
        this.filterItems = items;
    }

    @Override
    public void showGroups(List<EffectCategory> groups) {
        // Only stores the groups; an already inflated transfer view is not updated.
        this.transferItems = groups;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        // Each branch starts its screen with request code 102, which onActivityResult does not
        // check. The extra "extra_from_preview" tells the picker it was opened from here.
        if (id == R.id.add_image) {
            intent = new Intent(this, video_maker_PhotoselectActivity.class);
            // FLAG_ACTIVITY_BROUGHT_TO_FRONT is set on each of the four launches.
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.putExtra("extra_from_preview", true);
            startActivityForResult(intent, 102);
        } else if (id == R.id.next_btn) {
            goNext();
        } else if (id == R.id.btn_def) {
            // The three music buttons open the same screen with "value" 2 and differ only in the
            // Glob.showmusic value they set first: 0, 1 or 3.
            Glob.showmusic = 0;
            intent = new Intent(this, video_maker_MusicActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.putExtra("value", 2);
            startActivityForResult(intent, 102);
        } else if (id == R.id.btn_off) {
            Glob.showmusic = 1;
            intent = new Intent(this, video_maker_MusicActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.putExtra("value", 2);
            startActivityForResult(intent, 102);
        } else if (id == R.id.btn_online) {
            Glob.showmusic = 3;
            intent = new Intent(this, video_maker_MusicActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.putExtra("value", 2);
            startActivityForResult(intent, 102);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored, so even a cancelled picker or music screen leads
        // to a music reload and an image refresh.
        super.onActivityResult(requestCode, resultCode, data);
        File outputFile = new File(MediaFileUtils.tempAudioDir, "temp.mp3");
        if (outputFile.exists()) {
            Uri audioTrackUri = Uri.fromFile(outputFile);
            try {
                this.presenter.setMusic(audioTrackUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The thumbnail adapter is refreshed before the presenter is given the new image list.
        this.imageAdapter.notifyDataSetChanged();

        this.application = video_maker_MyApplication.instance;
        // The singleton is read again, and the presenter always gets the current selection,
        // whatever changed.
        this.presenter.setImages(this.application.getSelectedImages());
    }

    /**
     * The icon is made visible before playback stops; it then shows play, and playState 1 makes
     * the next tap resume.
     */
    public void pausePlayback() {
        playIconView.setVisibility(View.VISIBLE);
        this.presenter.player.pause();
        this.glTextureView.pauseRendering();
        playIconView.setImageResource(R.drawable.play_but);
        playState = 1;
    }

    public int getImageCount() {
        // Read from the application singleton rather than from the presenter.
        return this.application.getImageCount();
    }

    /**
     * Mirrors onResume but ignores skipResume. playState is set to 0 first, so a pause within 2000
     * ms sets it to 1 and keeps the icon visible.
     */
    public void startPlayback() {
        playState = 0;
        playIconView.setVisibility(View.VISIBLE);
        this.presenter.player.resume();
        this.glTextureView.resumeRendering();
        playIconView.setImageResource(R.drawable.pause_but);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (VideoMaker_Activity.playState == 0) {
                    VideoMaker_Activity.playIconView.setVisibility(View.GONE);
                }
            }
        }, 2000);
    }

    public void setupFrameRecycler() {
        this.frameAdapter = new FrameAdapter(this);
        // One horizontal span gives a single row of frames.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        this.frameItemList.setLayoutManager(layoutManager);
        this.frameItemList.setItemAnimator(new DefaultItemAnimator());
        this.frameItemList.setAdapter(this.frameAdapter);
    }

    public void setFrame(int frameResId) {
        // -1 means no frame: the overlay is cleared, and -1 is still stored in the application.
        if (frameResId == -1) {
            this.frameImageView.setImageDrawable(null);
        } else {
            // The frame is scaled to the render view's current size without filtering. The view
            // must already be laid out, because createScaledBitmap rejects a width or height of
            // zero.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), frameResId);
            this.frameImageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, this.glTextureView.getWidth(), this.glTextureView.getHeight(), false));
        }
        // Whichever branch ran, the chosen frame id is recorded in the application.
        this.application.setFrame(frameResId);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back leaves the screen only through GO BACK,
        // which finishes the activity.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage("Are you want to go back before Save Video ?");
        DialogInterface.OnClickListener goBackListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VideoMaker_Activity.this.finish();
            }
        };
        dialogBuilder.setPositiveButton("GO BACK", goBackListener);
        DialogInterface.OnClickListener stayListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        dialogBuilder.setNegativeButton("STAY HERE", stayListener);
        // The buttons are recoloured only after show(), once the dialog has created its views.
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }
}
