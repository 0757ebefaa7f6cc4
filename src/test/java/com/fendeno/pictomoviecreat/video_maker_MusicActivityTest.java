/*
 * Robolectric tests for the music picker across its default, device and online song sources,
 * chosen through Glob.showmusic before the activity is built. Device songs come from files in a
 * temporary folder handed to DeviceMedia. Online tabs and songs come from LocalServer, which
 * tearDown stops after every test. Whichever source is used, the chosen audio is expected as
 * temp.mp3 in the temp audio directory, which setUp deletes so that only the current test can
 * create it. Work on background threads is awaited with idleUntil, while playback timing is driven
 * by advancing the main looper clock.
 */
package com.fendeno.pictomoviecreat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.fendeno.MovieMaker.video_maker_Activity.VideoMaker_Activity;
import com.fendeno.data.Glob;
import com.fendeno.pictomoviecreat.video_maker_Fragment.video_maker_Adapter.AudioPlay_popupCuttar;
import com.fendeno.pictomoviecreat.video_maker_Fragment.video_maker_AudioPlay_popup;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.media.storage.MediaFileUtils;
import app.music.model.AudioItem;
import app.music.picker.DefaultSongFragment;
import app.music.picker.OfflineSongFragment;
import app.music.picker.OnlineSongFragment;
import app.music.picker.OnlineSongTabFragmentTest;
import standin.device.DeviceMedia;
import standin.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class video_maker_MusicActivityTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Every path that accepts a song is checked through this file's bytes.
     */
    final File temp = new File(MediaFileUtils.tempAudioDir, "temp.mp3");

    @Before
    public void setUp() {
        temp.delete();
        DeviceMedia.install(folder.getRoot());
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    /**
     * Polls up to 400 times, each time sleeping 25 ms so background threads can work and then
     * running what they posted; the final assertion fails after about ten seconds.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * showmusic is a static field read while the activity is built, so it is set first; value
     * travels in the intent.
     */
    static Activity open(int showmusic, int value) {
        Glob.showmusic = showmusic;
        return Robolectric.buildActivity(video_maker_MusicActivity.class, new Intent().putExtra("value", value)).setup().visible().get();
    }

    /**
     * Returns the resource id the view's drawable was created from, so icons are compared as
     * R.drawable ids.
     */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    byte[] raw(int id) throws Exception {
        return RuntimeEnvironment.getApplication().getResources().openRawResource(id).readAllBytes();
    }

    @Test
    public void defaultSongPlaysAndGoesBackToTheEditorAsTempMp3() throws Exception {
        // The static home instance is filled with an activity that is built but never created
        // before the picker opens.
        video_maker_HomeActivirty.instance = Robolectric.buildActivity(video_maker_HomeActivirty.class).get();
        Activity activity = open(0, 2);
        ListView list = activity.findViewById(R.id.lv_default_song);
        // The default list has five songs, and row 2 is expected to be Dubstep Music.
        assertEquals(5, list.getCount());
        list.getChildAt(2).findViewById(R.id.default_song).performClick();
        video_maker_AudioPlay_popup popup = DefaultSongFragment.audioPopup;
        assertTrue(popup.isShowing());
        assertEquals("Dubstep Music", popup.titleView.getText().toString());
        popup.playButton.performClick();
        assertEquals(R.drawable.pause_but, icon(popup.playButton));
        // Advancing the looper clock by 1100 ms runs the delayed progress updates, after which the
        // bar should be at 1000 or more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(popup.seekBar.getProgress() >= 1000);
        popup.confirmButton.performClick();
        // Confirming copies the raw resource byte for byte into temp.mp3 and returns RESULT_OK to
        // the caller.
        assertArrayEquals(raw(R.raw.dubstep_music), Files.readAllBytes(temp.toPath()));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends one finger down, a move and an up at y = 5 straight to the bar, all stamped with the
     * same time.
     */
    void drag(CrystalRangeSeekbar bar, float from, float to) {
        long t = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 5, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to, 5, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, 5, 0));
    }

    @Test
    public void deviceSongIsSearchedAndItsCutRangeOpensTheEditor() throws Exception {
        File beta = folder.newFile("Beta.mp3");
        Files.write(beta.toPath(), raw(R.raw.funday_music));
        Files.write(folder.newFile("Alpha.mp3").toPath(), raw(R.raw.birthday_music));
        Files.write(folder.newFile("Gamma.MP3").toPath(), raw(R.raw.birthday_music));
        Activity activity = open(1, 1);
        OfflineSongFragment songs = (OfflineSongFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.music_container);
        idleUntil(() -> songs.songAdapter != null);
        assertEquals(2, songs.songAdapter.getItemCount());
        // A query with no match empties the list and shows a toast; clearing the query brings both
        // songs back.
        songs.searchBox.setText("ZZ");
        assertEquals(0, songs.songAdapter.getItemCount());
        assertEquals("No data found...", ShadowToast.getTextOfLatestToast());
        songs.searchBox.setText("");
        assertEquals(2, songs.songAdapter.getItemCount());
        // The lowercase query bet finds Beta.mp3, so matching ignores case.
        songs.searchBox.setText("bet");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = activity.findViewById(R.id.rvMusicList);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();

        AudioPlay_popupCuttar cutter = OfflineSongFragment.audioPlayer;
        assertEquals("Beta.mp3", cutter.selectedItemText.getText().toString());
        CrystalRangeSeekbar bar = cutter.rangeSeekbar;
        // Before any drag the range spans the whole song, whose end shows as 00:04.
        assertEquals("00:04", cutter.endTimeText.getText().toString());
        float r = bar.thumbRadius, w = 400;
        // The bar is laid out w + 2r wide, so the track runs from x = r to x = r + 400 and each
        // 100 px is a quarter of the song.
        bar.layout(0, 0, (int) (w + 2 * r), 60);
        // Moving the left thumb from r to r + 100 makes the start a quarter of the duration;
        // moving the right thumb from r + 400 back to r + 300 makes the end three quarters.
        drag(bar, r, r + w / 4);
        drag(bar, r + w, r + w * 3 / 4);
        long size = beta.length(), start = AudioPlay_popupCuttar.startMs, end = AudioPlay_popupCuttar.endMs;
        assertEquals(cutter.durationMs / 4, start);
        assertEquals(cutter.durationMs * 3 / 4, end);
        cutter.yesButton.performClick();
        // The cut is expected to be the proportional byte slice: for a 40,000-byte file lasting
        // 4,000 ms with a range of 1,000 to 3,000 ms, that is bytes 10,000 to 30,000. The products
        // are taken in long before the int cast.
        byte[] cut = Arrays.copyOfRange(Files.readAllBytes(beta.toPath()), (int) (start * size / cutter.durationMs), (int) (end * size / cutter.durationMs));
        assertArrayEquals(cut, Files.readAllBytes(temp.toPath()));
        // Unlike the default song, the cut song starts the video editor and finishes the picker.
        assertEquals(VideoMaker_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void defaultSongPlayedToItsEndShowsPlayAgain() {
        video_maker_HomeActivirty.instance = Robolectric.buildActivity(video_maker_HomeActivirty.class).get();
        ListView list = open(0, 2).findViewById(R.id.lv_default_song);
        list.getChildAt(0).findViewById(R.id.default_song).performClick();
        video_maker_AudioPlay_popup popup = DefaultSongFragment.audioPopup;
        popup.playButton.performClick();
        // Ten seconds of looper time outlast the song, after which the button shows play again and
        // the bar is back at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(R.drawable.play_but, icon(popup.playButton));
        assertEquals(0, popup.seekBar.getProgress());
    }

    @Test
    public void typingBeforeDeviceSongsLoadOrWithNoneDoesNotCrash() throws Exception {
        // Clearing the static song list makes the fragment start with nothing loaded, so the first
        // letter is typed before any device song exists; the test passes if neither setText
        // throws.
        OfflineSongFragment.songs = null;
        Activity activity = open(1, 1);
        OfflineSongFragment songs = (OfflineSongFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.music_container);
        songs.searchBox.setText("a");
        // firstSongPath is set once the device scan has finished, so the second letter is typed
        // after loading, over an empty device folder.
        idleUntil(() -> songs.firstSongPath != null);
        shadowOf(Looper.getMainLooper()).idle();
        songs.searchBox.setText("b");
    }

    @Test
    public void cutterPausedLeavesNothingPolling() throws Exception {
        Files.write(folder.newFile("Beta.mp3").toPath(), raw(R.raw.funday_music));
        Activity activity = open(1, 1);
        OfflineSongFragment songs = (OfflineSongFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.music_container);
        idleUntil(() -> songs.songAdapter != null);
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) activity.findViewById(R.id.rvMusicList)).getChildAt(0).performClick();
        AudioPlay_popupCuttar cutter = OfflineSongFragment.audioPlayer;
        for (int i = 0; i < 3; i++) cutter.playButton.performClick(); // pause, play from the range start, pause
        // After a short wait no live thread may have an AudioPlay_popupCuttar frame in its stack,
        // so pausing must leave nothing of the cutter running.
        Thread.sleep(100);
        assertFalse(Thread.getAllStackTraces().values().stream().anyMatch(t -> Arrays.toString(t).contains("AudioPlay_popupCuttar")));
    }

    @Test
    public void aFailedDownloadIsReportedAndNotPlayed() throws Exception {
        AudioItem gone = OnlineSongTabFragmentTest.song("Gone", "1", "Love");
        // The song points at a path on the local server, and its download is expected to fail.
        gone.audioUrl = LocalServer.start() + "audio/Gone.mp3";
        video_maker_HomeActivirty.audioList = new ArrayList<>(Arrays.asList(gone));
        // The static player is cleared first, so the null check below reflects this test only.
        OnlineSongFragment.audioPlayer = null;
        Activity activity = open(3, 2);
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) activity.findViewById(R.id.onlinesong)).getChildAt(0).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Song Download Failed...!", ShadowToast.getTextOfLatestToast());
        assertNull(OnlineSongFragment.audioPlayer);
    }

    @Test
    public void onlineSongDownloadsThenGoesBackToTheEditorAsTempMp3() throws Exception {
        // The tab list comes from the local server's audiostatus address, and audioList starts
        // empty.
        Glob.Audio_Url = LocalServer.start() + "audiostatus";
        video_maker_HomeActivirty.audioList = new ArrayList<>();
        File song = new File(MediaFileUtils.downloadMusicDir, "Night Drive.mp3");
        // Deleting an earlier download makes the song download again, which the download icon
        // checked below relies on.
        song.delete();
        Activity activity = open(3, 2);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        idleUntil(() -> tabs.getTabCount() == 2);
        assertEquals("Love", tabs.getTabAt(0).getText().toString());
        assertEquals("Party", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The Party tab's fragment is the second child of the fragment in music_container.
        OnlineSongFragment party = (OnlineSongFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.music_container).getChildFragmentManager().getFragments().get(1);
        assertEquals(3, party.adapter.getItemCount());
        // NIGHT matches Night Drive regardless of case, leaving one of the three rows, whose icon
        // shows download before the song is on the device.
        party.searchEdit.setText("NIGHT");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, party.songList.getChildCount());
        assertEquals(R.drawable.download, icon(party.songList.getChildAt(0).findViewById(R.id.download)));
        party.songList.getChildAt(0).performClick();
        idleUntil(() -> OnlineSongFragment.audioPlayer != null && OnlineSongFragment.audioPlayer.isShowing());
        // The server's copy is read from the working directory, and the download must equal it
        // byte for byte; afterwards the row's icon turns to play.
        byte[] served = Files.readAllBytes(new File("stubs/data/server/files/audio/Night Drive.mp3").toPath());
        assertArrayEquals(served, Files.readAllBytes(song.toPath()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.play_but, icon(party.songList.getChildAt(0).findViewById(R.id.download)));
        OnlineSongFragment.audioPlayer.confirmButton.performClick();
        assertArrayEquals(served, Files.readAllBytes(temp.toPath()));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
