/*
 * Drives the preview screen end to end under Robolectric. open seeds the application with three
 * photos and starts the activity; each test then clicks menus, taps list rows and dialog buttons,
 * and checks the player, exporter and intents the screen hands off. Time moves only through idle,
 * which advances the main looper clock, so every step that posts work is followed by one. The
 * export test also waits on a background thread, polling until the finished dialog replaces the
 * progress dialog.
 */
package com.fendeno.MovieMaker.video_maker_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_Image_Picker.video_maker_PhotoselectActivity;
import com.fendeno.pictomoviecreat.video_maker_MusicActivity;
import com.fendeno.pictomoviecreat.video_maker_MyApplication;
import com.fendeno.pictomoviecreat.video_maker_videoPlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import app.media.storage.ImageData;
import app.media.storage.MediaFileUtils;
import app.render.MovieExporter;
import app.render.RendererHost;
import app.videoeditor.effects.AppHolder;
import app.videoeditor.effects.FilterType;
import standin.device.DeviceMedia;

@RunWith(RobolectricTestRunner.class)
public class VideoMaker_ActivityTest {
    /**
     * Files under stubs/data/media/Pictures/Holidays used as the selected photos; the preview
     * expects exactly these three.
     */
    static final String[] PHOTOS = {"beach.png", "mountain.jpg", "sunset.jpg"};

    public static VideoMaker_Activity open() {
        video_maker_MyApplication app = video_maker_MyApplication.instance;
        // Clears any earlier selection and sets frame to -1, the no-frame value, so the preview
        // starts from just these photos.
        app.getSelectedImages().clear();
        app.frame = -1;
        for (String name : PHOTOS) {
            ImageData image = new ImageData();
            image.imagePath = "stubs/data/media/Pictures/Holidays/" + name;
            app.addSelectedImage(image);
        }
        VideoMaker_Activity activity = Robolectric.buildActivity(VideoMaker_Activity.class).setup().visible().get();
        // Lets 100 ms of posted work run so the player is loaded and playing when the tests read
        // it.
        idle(100);
        return activity;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Idles before the click so the list has laid out its view holders, since
     * findViewHolderForAdapterPosition returns null for an unbound position. Idles after it so the
     * click's posted work runs.
     */
    static void tap(RecyclerView list, int position) {
        idle(50);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(50);
    }

    @Test
    public void previewPlaysAndTakesTransitionFilterFrameMusicPhotosAndBack() {
        // The save test relies on a temp.mp3 in the temp audio folder being taken as the music, so
        // any such file is removed first.
        new File(MediaFileUtils.tempAudioDir, "temp.mp3").delete();
        VideoMaker_Activity activity = open();
        RendererHost player = activity.presenter.player;
        assertEquals(3, player.photos.size());
        assertTrue(player.playing);
        // The playback time moves only while the looper clock advances, so idling 500 ms must
        // raise it.
        int before = player.time;
        idle(500);
        assertTrue(player.time > before);

        activity.findViewById(R.id.playpause).performClick();
        assertFalse(player.playing);
        // Pausing records playState 1; a second click resumes.
        assertEquals(1, VideoMaker_Activity.playState);
        activity.findViewById(R.id.playpause).performClick();
        assertTrue(player.playing);

        activity.findViewById(R.id.menu_transfer).performClick();
        RecyclerView transfers = activity.findViewById(R.id.movie_menu_transfer);
        assertEquals(View.VISIBLE, transfers.getVisibility());
        // Choosing a transition stores its filter as the player's style and rebuilds the timeline,
        // so the old reference must differ.
        Object timeline = player.timeline;
        tap(transfers, 1);
        assertEquals(activity.transferItems.get(1).filter, player.style);
        assertNotEquals(timeline, player.timeline);

        activity.findViewById(R.id.menu_filter).performClick();
        RecyclerView filters = activity.findViewById(R.id.movie_menu_filter);
        // Opening the filter menu hides the transition list. Picking GRAY by its enum ordinal sets
        // the player's filter and gives the renderer a sink.
        assertEquals(View.GONE, transfers.getVisibility());
        tap(filters, FilterType.GRAY.ordinal());
        assertEquals(FilterType.GRAY, player.filter);
        assertNotNull(player.renderer.sink);

        activity.findViewById(R.id.menu_frame).performClick();
        RecyclerView frames = activity.findViewById(R.id.frame_item);
        ImageView frame = activity.findViewById(R.id.ivFrame);
        // Row 1 puts frame_1 on the overlay and stores its resource id; row 0 removes the overlay
        // and puts back -1.
        tap(frames, 1);
        assertNotNull(frame.getDrawable());
        assertEquals(R.drawable.frame_1, video_maker_MyApplication.instance.frame);
        tap(frames, 0);
        assertNull(frame.getDrawable());
        assertEquals(-1, video_maker_MyApplication.instance.frame);

        activity.findViewById(R.id.menu_music).performClick();
        activity.findViewById(R.id.btn_online).performClick();
        // The online music button starts the music screen for a result with value 2.
        Intent music = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(video_maker_MusicActivity.class.getName(), music.getComponent().getClassName());
        assertEquals(2, music.getIntExtra("value", 0));
        activity.findViewById(R.id.add_image).performClick();
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(video_maker_PhotoselectActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("extra_from_preview", false));
        // The picker is faked: a fourth image is added to the selection directly, then result code
        // -1 (RESULT_OK) is delivered with no data, and the player reloads four photos.
        ImageData fourth = new ImageData();
        fourth.imagePath = "stubs/data/media/DCIM/Camera/IMG_0001.jpg";
        video_maker_MyApplication.instance.addSelectedImage(fourth);
        shadowOf(activity).receiveResult(add, -1, null);
        assertEquals(4, player.photos.size());

        // Back asks first: the negative button keeps the screen open and the positive one finishes
        // it.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("STAY HERE", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(50);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("GO BACK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(50);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWritesMp4WithTheChoicesAndDoneOpensPlayer() throws Exception {
        // Registers the stub media folder and a copy of a song as temp.mp3 in the temp audio
        // folder, which the preview then uses as its music.
        DeviceMedia.install(new File("stubs/data/media"));
        MediaFileUtils.tempAudioDir.mkdirs();
        File song = new File(MediaFileUtils.tempAudioDir, "temp.mp3");
        Files.copy(new File("stubs/data/media/Music/Happy Day.mp3").toPath(), song.toPath(), StandardCopyOption.REPLACE_EXISTING);
        DeviceMedia.tell(song);
        VideoMaker_Activity activity = open();
        assertEquals(song.getPath(), activity.presenter.player.music);
        // Picks transition 2, the SNOW filter and frame 2, so the export can be checked against
        // each choice.
        activity.findViewById(R.id.menu_transfer).performClick();
        tap((RecyclerView) activity.findViewById(R.id.movie_menu_transfer), 2);
        activity.findViewById(R.id.menu_filter).performClick();
        tap((RecyclerView) activity.findViewById(R.id.movie_menu_filter), FilterType.SNOW.ordinal());
        activity.findViewById(R.id.menu_frame).performClick();
        tap((RecyclerView) activity.findViewById(R.id.frame_item), 2);

        // Next starts the export at once; the exporter must carry each choice made above plus a
        // cover segment.
        activity.findViewById(R.id.next_btn).performClick();
        AppHolder.ExportSession session = activity.presenter.session;
        assertTrue(session.progressDialog.isShowing());
        assertTrue(VideoMaker_Activity.isSaving);
        MovieExporter exporter = session.exporter;
        assertEquals(activity.transferItems.get(2).filter, exporter.style);
        assertEquals(FilterType.SNOW, exporter.filter);
        assertEquals(song.getPath(), exporter.music);
        assertEquals(3, exporter.photos.size());
        assertNotNull(exporter.renderer.coverSegment);
        // Export runs on another thread. Each round sleeps 50 ms for it and idles 10 ms for posted
        // UI work, for up to 1200 rounds. It stops once the latest dialog is a Dialog other than
        // the progress dialog, which is the finished dialog. The instanceof test also covers a
        // null latest dialog.
        for (int i = 0; i < 1200 && !(ShadowDialog.getLatestDialog() instanceof Dialog && ShadowDialog.getLatestDialog() != session.progressDialog); i++) {
            Thread.sleep(50);
            idle(10);
        }
        // The progress bar's maximum equals the exporter's frame count, so progress is counted in
        // frames.
        assertFalse(session.progressDialog.isShowing());
        assertEquals(exporter.frameCount, session.progressDialog.getMax());
        assertNull(session.audioRecorder.error);
        File movie = session.outputFile;
        assertEquals(MediaFileUtils.appDir, movie.getParentFile());
        assertTrue(movie.getName().endsWith(".mp4") && movie.length() > 0);

        // Done in the finished dialog opens the player with the movie path and key 2, removes the
        // temp song and clears isSaving.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_done).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(video_maker_videoPlay.class.getName(), play.getComponent().getClassName());
        assertEquals(movie.getAbsolutePath(), play.getStringExtra("pathVideo"));
        assertEquals(2, play.getIntExtra("key", 0));
        assertFalse(song.exists());
        assertFalse(VideoMaker_Activity.isSaving);
    }
}
