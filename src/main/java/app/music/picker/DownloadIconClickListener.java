/*
 * Click listener for one row's download icon. It records the tapped song, its title, and that
 * title without ".mp3" on the adapter's fragment, then hands control to playOrDownload.
 */
package app.music.picker;

import android.view.View;

public class DownloadIconClickListener implements View.OnClickListener {

    public final OnlineSongFragment.SongAdapter adapter;

    public final int position;

    public DownloadIconClickListener(OnlineSongFragment.SongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        OnlineSongFragment fragment = adapter.getFragment();
        fragment.songTitle = adapter.songs.get(position).title;
        // replace removes every ".mp3" in the title, so "a.mp3" gives "a".
        fragment.songName = fragment.songTitle.replace(".mp3", "");
        fragment.selectedSong = adapter.songs.get(position);
        OnlineSongFragment.SongAdapter.playOrDownload(adapter);
    }
}
