/*
 * Picks the music fragment from the global Glob.showmusic. It also stores the launch mode and the
 * activity in static fields for the popups to read.
 */
package com.fendeno.pictomoviecreat;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fendeno.data.Glob;

import app.music.picker.DefaultSongFragment;
import app.music.picker.OfflineSongFragment;
import app.music.picker.OnlineSongTabFragment;

/**
 * Shows one music source, as Glob.showmusic says: 0 default songs, 1 device songs, 3 online songs.
 * The popups write the choice to MediaFileUtils.tempAudioDir/temp.mp3, then hand it back to the
 * editor (launchMode 2, from the "value" extra) or open the editor (launchMode 1, from the arrange
 * screen), and finish this screen through instance.
 */
public class video_maker_MusicActivity extends AppCompatActivity {
    public static int launchMode;
    public static Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_video_maker);
        instance = this;
        // Defaults to 1, the arrange-screen path, when the intent has no value extra.
        launchMode = getIntent().getIntExtra("value", 1);
        // Any showmusic value other than 0 or 1 gets the online tab, not just 3.
        Fragment fragment = Glob.showmusic == 0 ? new DefaultSongFragment()
                : Glob.showmusic == 1 ? new OfflineSongFragment() : new OnlineSongTabFragment();
        // Skipped on re-creation because the fragment manager restores the fragment it already
        // holds. Adding another would stack a second copy.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.music_container, fragment).commit();
    }
}
