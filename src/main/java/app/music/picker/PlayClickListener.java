/*
 * Row click handler that keeps the adapter and the position it was bound to, and asks that adapter
 * to play the song at that position.
 */
package app.music.picker;

import android.view.View;

public class PlayClickListener implements View.OnClickListener {
	public final OfflineSongFragment.SongListAdapter adapter;
	public final int position;

	public PlayClickListener(OfflineSongFragment.SongListAdapter songListAdapter, int i) {
		this.adapter = songListAdapter;
		this.position = i;
	}

	@Override
	public void onClick(View view) {
		this.adapter.playSong(this.position);
	}
}
