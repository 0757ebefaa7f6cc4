/*
 * Shows a fixed list of five bundled songs in a ListView and stops the preview popup's playback
 * when the fragment pauses. The display names are added in the same order as the raw resource ids
 * in defaultSongRawIds, from birthday to funday.
 */
package app.music.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_Fragment.video_maker_AudioPlay_popup;

import java.util.ArrayList;

import app.song.adapter.SongAdapter;

public class DefaultSongFragment extends Fragment {

	/**
	 * Static and shared. This fragment never assigns it and only reads it in onPause.
	 */
	public static video_maker_AudioPlay_popup audioPopup;
	public static int defaultSongRawIds[] = { R.raw.birthday_music,
			R.raw.color_party_music, R.raw.dubstep_music,
			R.raw.energy_beat_music, R.raw.funday_music };

	public static ArrayList<String> defaultSongNames;
	public SongAdapter adapter;

	public ListView songListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View defaultSongView = inflater.inflate(
				R.layout.default_song_video_maker, container, false);
		
		songListView = (ListView) defaultSongView
				.findViewById(R.id.lv_default_song);

		// A new list is built on every view creation and stored in the static field, replacing the
		// one from any earlier view.
		defaultSongNames = new ArrayList<String>();
		defaultSongNames.add("Birthday Music");
		defaultSongNames.add("Color Party Music");
		defaultSongNames.add("Dubstep Music");
		defaultSongNames.add("Energy Beat Music");
		defaultSongNames.add("Funday Music");
		adapter = new SongAdapter(getActivity(), defaultSongNames);
		songListView.setAdapter(adapter);

		return defaultSongView;
	}

	
	@Override
	public void onPause() {
		super.onPause();
		// The popup may never have been created, and playback is only stopped while it is on
		// screen.
		if (audioPopup != null) {
			if (audioPopup.isShowing()) {
				audioPopup.stopPlayback();
			}
		}
	}
}
