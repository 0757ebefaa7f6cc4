/*
 * Click listener bound to one row position; a tap asks the offline list adapter to play the song
 * at that position.
 */
package app.music.picker;

import android.view.View;

/**
 * Calls playSong with the captured position, the same as PlayClickListener.
 */
public class PlayIconClickListener implements View.OnClickListener {
	public final OfflineSongFragment.SongListAdapter adapter;
	public final int position;

	public PlayIconClickListener(OfflineSongFragment.SongListAdapter songListAdapter, int i) {
		this.adapter = songListAdapter;
		// The position is captured when the listener is made and never changes afterwards.
		this.position = i;
	}

	@Override
	public void onClick(View view) {
		this.adapter.playSong(this.position);
	}
}
