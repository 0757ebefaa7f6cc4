/*
 * Tests the video player screen, which is opened with a file path and a key in its intent. It
 * plays at once, fills its seek bar and time labels when the video is prepared, toggles pause on
 * clicks and shows the seek position. It also routes its share, studio and home actions and
 * sometimes shows a rate prompt, whose answer is kept in the app's shared preferences under
 * "checked". The open and ratePrompt helpers build a fresh activity each time; the video file and
 * the button presses come from TestKit.
 */
package com.fendeno.pictomoviecreat;

import static com.fendeno.pictomoviecreat.TestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class video_maker_videoPlayTest {

    /**
     * Builds the player and runs its full setup, passing the "pathVideo" and "key" extras it
     * reads.
     */
    static video_maker_videoPlay open(File video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), video_maker_videoPlay.class)
                .putExtra("pathVideo", video.getAbsolutePath()).putExtra("key", 1);
        return Robolectric.buildActivity(video_maker_videoPlay.class, intent).setup().get();
    }

    @Test
    public void playsPausesSeeksAndShowsTimes() throws Exception {
        File video = video("movie.mp4", 1L);
        // Registers a length of 125000 ms for this path with ShadowMediaPlayer, so a MediaPlayer
        // prepared on it reports that duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(125000, 0));
        video_maker_videoPlay player = open(video);
        assertTrue(player.videoView.isPlaying());
        MediaPlayer media = new MediaPlayer();
        media.setDataSource(video.getAbsolutePath());
        media.prepare();
        // The VideoView's prepared listener is called by hand with that player, so the activity
        // reads its duration: 125000 ms = 125 s = 2 min 5 s, hence max 125000 and "02:05".
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(media);
        assertEquals(125000, player.seekBar.getMax());
        assertEquals("02:05", player.endDurationText.getText().toString());

        player.playPauseIcon.performClick();
        // 600 ms of looper time lets delayed UI work from the click run before the state is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(player.videoView.isPlaying());
        assertEquals(View.VISIBLE, player.playPauseIcon.getVisibility());
        player.findViewById(R.id.ClickVideo).performClick();
        assertTrue(player.videoView.isPlaying());

        player.seekBar.setProgress(61000);
        // The activity is its own seek bar listener, so ending a drag is simulated by calling
        // onStopTrackingTouch directly. After 200 ms, 61000 ms is shown as "01:01".
        player.onStopTrackingTouch(player.seekBar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("01:01", player.startDurationText.getText().toString());

        // 999 ms truncates to 0 s. 3725000 ms = 3725 s = 1 h 2 min 5 s, and a nonzero hour adds an
        // unpadded hour field in front.
        assertEquals("00:00", video_maker_videoPlay.formatTime(999));
        assertEquals("1:02:05", video_maker_videoPlay.formatTime(3725000));
    }

    @Test
    public void shareButtonsMyStudioAndHome() throws Exception {
        File video = video("movie.mp4", 1L);
        video_maker_videoPlay player = open(video);
        player.findViewById(R.id.insta).performClick();
        // The share button is expected to open the sharing app's store page through a market: URI
        // for its package.
        assertEquals("market://details?id=com.instagram.android", started().getDataString());

        player.findViewById(R.id.file).performClick();
        assertEquals(video_maker_MyStudio.class.getName(), started().getComponent().getClassName());
        // The home menu item must start Home and finish the player.
        shadowOf(player).clickMenuItem(R.id.maun_home);
        assertEquals(video_maker_HomeActivirty.class.getName(), started().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    /** Opens the player until its rate prompt shows (it does on about half the openings). */
    static Dialog ratePrompt(File video) {
        // Tries up to 60 fresh openings. ShadowDialog is reset before each, so getLatestDialog
        // sees only that opening's dialog, and null after 60 tries is taken to mean the prompt no
        // longer appears.
        for (int i = 0; i < 60; i++) {
            ShadowDialog.reset();
            open(video);
            if (ShadowDialog.getLatestDialog() != null) return ShadowDialog.getLatestDialog();
        }
        return null;
    }

    @Test
    public void ratePromptButtons() throws Exception {
        File video = video("movie.mp4", 1L);
        // Clearing "checked" makes the prompt eligible to appear again.
        video_maker_MyApplication.prefsEditor.putBoolean("checked", false).commit();
        assertNotNull(ratePrompt(video));
        // The negative button only dismisses: "checked" stays false and nothing starts, so the
        // prompt can come back.
        assertFalse(press(android.R.id.button2).isShowing());
        assertFalse(video_maker_MyApplication.prefs.getBoolean("checked", false));
        assertNull(started());

        assertNotNull(ratePrompt(video));
        // The positive button stores "checked" = true and opens this app's store page, after which
        // 60 openings show no prompt.
        press(android.R.id.button1);
        assertTrue(video_maker_MyApplication.prefs.getBoolean("checked", false));
        assertEquals("market://details?id=com.fendeno.pictomoviecreat", started().getDataString());
        assertNull(ratePrompt(video));
    }
}
