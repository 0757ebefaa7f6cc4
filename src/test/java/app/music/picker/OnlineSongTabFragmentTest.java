/*
 * Robolectric tests of the online song picker, both inside video_maker_MusicActivity and as a lone
 * OnlineSongFragment. Each test seeds the static video_maker_HomeActivirty.audioList first, since
 * an empty list makes the screen fetch its own; the offline state comes from the
 * ConnectivityManager shadow and server failures come from TestKit.
 */
package app.music.picker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.data.Glob;
import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.TestKit;
import com.fendeno.pictomoviecreat.video_maker_HomeActivirty;
import com.fendeno.pictomoviecreat.video_maker_MusicActivity;
import com.fendeno.pictomoviecreat.video_maker_MusicActivityTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.music.model.AudioItem;
import standin.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineSongTabFragmentTest {

    public static AudioItem song(String title, String id, String category) {
        AudioItem item = new AudioItem();
        item.title = title;
        item.indexNumber = id;
        item.category = category;
        return item;
    }

    static Activity open() {
        // Glob.showmusic is static and the "value" extra arrives with the intent, so both are set
        // before setup runs onCreate.
        Glob.showmusic = 3;
        return Robolectric.buildActivity(video_maker_MusicActivity.class, new Intent().putExtra("value", 2)).setup().visible().get();
    }

    @Test
    public void everyCategoryGetsATabInIdOrder() {
        video_maker_HomeActivirty.audioList = new ArrayList<>();
        video_maker_HomeActivirty.audioList.add(song("a", "10", "Ten"));
        video_maker_HomeActivirty.audioList.add(song("b", "9", "Nine"));
        TabLayout tabs = open().findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        // Ids "10" and "9" put Nine first, so tabs follow the id's numeric value; comparing the
        // strings would have put "10" first.
        assertEquals("Nine", tabs.getTabAt(0).getText().toString());
        assertEquals("Ten", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void offlineShowsTheRetryPanel() {
        video_maker_HomeActivirty.audioList = new ArrayList<>();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen sees itself as offline before it makes any request.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity activity = open();
        assertEquals("No Internet connection!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void aServerErrorShowsTheRetryPanel() throws Exception {
        video_maker_HomeActivirty.audioList = new ArrayList<>();
        TestKit.serversOnThisMachine();
        View panel = open().findViewById(R.id.no_data);
        // Awaited with idleUntil rather than checked once, since the panel appears only after the
        // failed request is handled.
        video_maker_MusicActivityTest.idleUntil(() -> panel.getVisibility() == View.VISIBLE);
    }

    @Test
    public void clearingTheSearchShowsTheWholeCategoryAgain() {
        // Both songs share id "1" and category "Party", so one tab holds both.
        video_maker_HomeActivirty.audioList = new ArrayList<>(Arrays.asList(song("Night Drive", "1", "Party"), song("Jump", "1", "Party")));
        Activity activity = open();
        EditText search = activity.findViewById(R.id.et_text);
        search.setText("jump");
        // Clearing the search after narrowing it to "jump" must restore both songs, not keep the
        // filtered list.
        search.setText("");
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.onlinesong)).getAdapter().getItemCount());
    }

    /** An OnlineSongFragment shown while no song list has loaded, so it loads its own. */
    static OnlineSongFragment alone() {
        video_maker_HomeActivirty.audioList = new ArrayList<>();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OnlineSongFragment fragment = OnlineSongFragment.newInstance("1");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void typingBeforeTheSongsLoadDoesNotCrash() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        OnlineSongFragment songs = alone();
        assertEquals(View.VISIBLE, songs.noDataLayout.getVisibility());
        // Filtering while no song list has loaded must not throw, even though there is nothing to
        // filter.
        songs.searchEdit.setText("a");
        songs.searchEdit.setText("");
    }

    @Test
    public void aFailedSongRequestShowsTheRetryPanel() throws Exception {
        TestKit.serversOnThisMachine();
        OnlineSongFragment songs = alone();
        video_maker_MusicActivityTest.idleUntil(() -> songs.noDataLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void leavingBeforeTheSongListArrivesDoesNotCrash() throws Exception {
        video_maker_HomeActivirty.audioList = new ArrayList<>();
        // Points the song list request at LocalServer so that it gets a real answer.
        Glob.Audio_Url = LocalServer.start() + "audiostatus";
        try {
            Glob.showmusic = 3;
            // The activity is destroyed right after setup, before the response arrives; the wait
            // below passes once the late answer has still filled audioList, without a crash.
            Robolectric.buildActivity(video_maker_MusicActivity.class, new Intent().putExtra("value", 2)).setup().pause().stop().destroy();
            video_maker_MusicActivityTest.idleUntil(() -> !video_maker_HomeActivirty.audioList.isEmpty());
        } finally {
            // Stopped in finally so that a failed wait leaves no server running for later tests.
            LocalServer.stop();
        }
    }
}
