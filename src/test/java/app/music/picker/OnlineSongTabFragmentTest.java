package app.music.picker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.fendeno.data.Glob;
import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_HomeActivirty;
import com.fendeno.pictomoviecreat.video_maker_MusicActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.music.model.AudioItem;

@RunWith(RobolectricTestRunner.class)
public class OnlineSongTabFragmentTest {

    static AudioItem song(String title, String id, String category) {
        AudioItem item = new AudioItem();
        item.title = title;
        item.indexNumber = id;
        item.category = category;
        return item;
    }

    static Activity open() {
        Glob.showmusic = 3;
        return Robolectric.buildActivity(video_maker_MusicActivity.class, new Intent().putExtra("value", 2)).setup().get();
    }

    @Test
    public void everyCategoryGetsATabInIdOrder() {
        video_maker_HomeActivirty.audioList = new ArrayList<>();
        video_maker_HomeActivirty.audioList.add(song("a", "10", "Ten"));
        video_maker_HomeActivirty.audioList.add(song("b", "9", "Nine"));
        TabLayout tabs = open().findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Nine", tabs.getTabAt(0).getText().toString());
        assertEquals("Ten", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void offlineShowsTheRetryPanel() {
        video_maker_HomeActivirty.audioList = new ArrayList<>();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity activity = open();
        assertEquals("No Internet connection!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
    }
}
