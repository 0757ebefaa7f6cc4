/*
 * ListView adapter for song names in which tapping a row's name or its download icon opens an
 * audio preview popup for that position. Only one popup is kept, in DefaultSongFragment's static
 * audioPopup field, and showAudioPopup replaces it with a new one each time. selectedSongs starts
 * with position 0 marked.
 */
package app.song.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_Fragment.video_maker_AudioPlay_popup;
import com.fendeno.pictomoviecreat.video_maker_MusicActivity;

import app.music.picker.DefaultSongFragment;

import java.util.ArrayList;

public class SongAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<String> songs;
    public SparseBooleanArray selectedSongs = new SparseBooleanArray();

    public SongAdapter(Activity activity, ArrayList<String> songs) { // Constructor
        this.activity = activity;
        this.songs = songs;
        selectedSongs.put(0, true);
        new video_maker_MusicActivity();
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Items have no ids of their own, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; its text and both listeners are set again below, so it never
        // keeps an old position.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.row_default_song_video_maker, parent, false);
        }
        final TextView tvName = convertView.findViewById(R.id.default_song);
        ImageView ivDownload = convertView.findViewById(R.id.download);
        tvName.setText(songs.get(position));

        // Both listeners capture this call's position and do the same thing, so the name and the
        // icon open the same popup.
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SongAdapter.this.showAudioPopup(position);
            }
        });
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SongAdapter.this.showAudioPopup(position);
            }
        });
        return convertView;
    }

    public void showAudioPopup(int position) {
        // Three cases: a showing popup has its player released and is dismissed before being
        // replaced; one that exists but is not showing is replaced directly; with none yet, one is
        // created. Each case ends with a new popup for position on screen.
        Dialog dialog = DefaultSongFragment.audioPopup;
        if (dialog != null) {
            if (dialog.isShowing()) {
                video_maker_AudioPlay_popup video_maker_audioplay_popup = DefaultSongFragment.audioPopup;
                video_maker_audioplay_popup.releasePlayer();
                video_maker_audioplay_popup.dismiss();
                DefaultSongFragment.audioPopup = new video_maker_AudioPlay_popup(activity, "", 2, position);
                video_maker_AudioPlay_popup video_maker_audioplay_popup2 = DefaultSongFragment.audioPopup;
                video_maker_audioplay_popup2.show();
                return;
            }
            DefaultSongFragment.audioPopup = new video_maker_AudioPlay_popup(activity, "", 2, position);
            DefaultSongFragment.audioPopup.show();
            return;
        }
        DefaultSongFragment.audioPopup = new video_maker_AudioPlay_popup(activity, "", 2, position);
        DefaultSongFragment.audioPopup.show();
    }
}
