/*
 * Filters audio items by checking whether each trimmed, lowercased title contains the trimmed,
 * lowercased query, keeping the input order. An empty or all-space query keeps every item. The
 * constructor ignores its context.
 */
package app.music.picker;

import android.content.Context;

import app.music.model.AudioItem;

import java.util.ArrayList;
import java.util.List;

public class SongFilter {

	public SongFilter(Context mContext) {
	}

    public List<AudioItem> filterSongs(List<AudioItem> songList, String query) {
		query = query.toLowerCase().trim();
		List<AudioItem> filtereSongList = new ArrayList<AudioItem>();

		for (AudioItem song : songList) {
			String songname = song.title.toLowerCase().trim();
			if (songname.contains(query)) {
				filtereSongList.add(song);
			}
		}

		return filtereSongList;
	}
}
