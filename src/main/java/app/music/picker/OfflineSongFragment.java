/*
 * Loads MP3 tracks from the device's media store on a background task, shows them in a
 * RecyclerView with a search box that filters by display name, and plays a tapped track in a popup
 * player. SongLoadTask fills the static songs list and then builds SongListAdapter on the main
 * thread. The text watcher does nothing until that adapter exists. Row clicks reach
 * SongListAdapter.playSong, which replaces the static audioPlayer popup, and onPause releases and
 * dismisses a player that is showing. The static fields songs, selectedSong, hostActivity and
 * audioPlayer are shared by every instance of the fragment.
 */
package app.music.picker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_Fragment.video_maker_Adapter.AudioPlay_popupCuttar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.storage.LabelValue;

public class OfflineSongFragment extends Fragment {
    public RecyclerView songRecyclerView; 
    /**
     * Cached from getActivity by loadSongs the first time it is null. After that it is never
     * refreshed.
     */
    public static Activity hostActivity;
    public SongListAdapter songAdapter;
    /**
     * Holds the path of the first loaded song, or "record" when nothing was found. onPostExecute
     * checks it to decide whether to build the list.
     */
    public String firstSongPath;
    /**
     * The full, unfiltered result of the latest load. The search box filters from it and restores
     * it when the text is cleared.
     */
    public static ArrayList<LabelValue> songs;
    public static LabelValue selectedSong;
    public EditText searchBox;
    public static AudioPlay_popupCuttar audioPlayer = null;
    /**
     * onPreExecute shows a progress dialog, doInBackground runs the media query off the main
     * thread, and onPostExecute dismisses the dialog and attaches the adapter.
     */
    public class SongLoadTask extends AsyncTask {
        public ProgressDialog progressDialog = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(OfflineSongFragment.this.getActivity());
            this.progressDialog.setTitle("please_wait_");
            this.progressDialog.setMessage("loading_music_");
            this.progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] voidArr) {
            OfflineSongFragment.songs = OfflineSongFragment.this.loadSongs();
            // With no songs, firstSongPath becomes "record", so no adapter is built and the search
            // box stays inert because songAdapter remains null.
            if (songs.size() > 0) {
                selectedSong = (LabelValue) songs.get(0);
                OfflineSongFragment.this.firstSongPath = OfflineSongFragment.selectedSong.label;
            } else {
                OfflineSongFragment.this.firstSongPath = "record";
               
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            // dismiss can throw when the dialog's window has gone, for example if the activity
            // finished during loading. Errors are printed and ignored so the list setup still
            // runs.
            try {
                if (this.progressDialog != null) {
                    try {
                        this.progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            if (!OfflineSongFragment.this.firstSongPath.equals("record")) {
                // getActivity is null when the fragment was detached while loading. In that case
                // the adapter is skipped.
                if (OfflineSongFragment.this.getActivity() != null) {
                	
                    songAdapter = new SongListAdapter(OfflineSongFragment.this.getActivity(), (ArrayList<LabelValue>) songs);
                    songRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                    songRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    songRecyclerView.setAdapter(songAdapter);
                }
            } else {
                songs.size();
            }
        }
    }
    
    /**
     * Keeps its own reference to the list currently displayed. At first this is the static songs
     * list itself, and setFilter later replaces it with a copy.
     */
    public class SongListAdapter extends RecyclerView.Adapter {
        
        public SparseBooleanArray selectedPositions = new SparseBooleanArray();
        public ArrayList<LabelValue> songs;

        public SongListAdapter(Context mContext, ArrayList<LabelValue> arrayList) {
            this.songs = arrayList;
            this.selectedPositions.put(0, true);
        }

        
        /**
         * Copies the argument into a new list, so clearing or reusing the argument afterwards does
         * not change what is shown.
         */
        public void setFilter(List<LabelValue> filteredSongList) {
            this.songs = new ArrayList<>();
            this.songs.addAll(filteredSongList);
            notifyDataSetChanged();
        }
        
        @Override
        public int getItemCount() {
            return this.songs.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new SongViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_list_items_video_maker, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            SongViewHolder songViewHolder = (SongViewHolder) viewHolder;
            // value holds the display name, and label holds the file path that playSong opens.
            songViewHolder.titleText.setText(((LabelValue) this.songs.get(i)).value);
           
            // The listeners capture position i from bind time. It indexes this.songs, which stays
            // consistent because setFilter calls notifyDataSetChanged and every row is bound
            // again.
            songViewHolder.itemView.setOnClickListener(new PlayClickListener(this, i));
            songViewHolder.playIcon.setOnClickListener(new PlayIconClickListener(this,i));
        }

        /**
         * Every call creates a new popup for the file at label. If a popup is still showing, it is
         * released and dismissed first, so only one plays at a time.
         */
        public void playSong(int i) {
            File file = new File(((LabelValue) this.songs.get(i)).label);
            if (OfflineSongFragment.this.audioPlayer == null) {
                audioPlayer = new AudioPlay_popupCuttar(OfflineSongFragment.this.getActivity(), file.getAbsolutePath(), 1);
                audioPlayer.show();
            } else if (audioPlayer.isShowing()) {
                audioPlayer.releasePlayer();
                audioPlayer.dismiss();
                audioPlayer = new AudioPlay_popupCuttar(OfflineSongFragment.this.getActivity(), file.getAbsolutePath(), 1);
                audioPlayer.show();
            } else {
                audioPlayer = new AudioPlay_popupCuttar(OfflineSongFragment.this.getActivity(), file.getAbsolutePath(), 1);
                audioPlayer.show();
            }
        }

        public class SongViewHolder extends RecyclerView.ViewHolder {
        	public TextView titleText;
        	public ImageView playIcon;
            public SongViewHolder(View view) {
                super(view);
                this.titleText = (TextView) view.findViewById(R.id.radioMusicName);
                this.playIcon= (ImageView) view.findViewById(R.id.download);
            }
        }
    }

    @Override
    public void onPause() { 
    	super.onPause();
        if (this.audioPlayer != null&& audioPlayer.isShowing()) {
            this.audioPlayer.releasePlayer();
            this.audioPlayer.dismiss();
           
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View offlineSongView = inflater.inflate(
				R.layout.offline_song_video_maker, container, false);

		Context context = getActivity();
		
		this.searchBox= (EditText) offlineSongView.findViewById(R.id.et_text);
		
		this.songRecyclerView= (RecyclerView) offlineSongView.findViewById(R.id.rvMusicList);
		
		// The load starts on every view creation. songRecyclerView must already be found here,
		// because onPostExecute uses it.
		new SongLoadTask().execute(new Void[0]);
		
		// The search key is consumed without any extra action, since filtering already happens on
		// every text change.
		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					return true;

				}
				return false;
			}
		});
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Until songs have loaded, or when there are none, there is no list to filter.
				if (songAdapter == null) {
					return;
				}
				// Empty text shows every song again.
				if (!TextUtils.isEmpty(searchBox.getText().toString())) {
					String filterStr = searchBox.getText().toString().toLowerCase();
					List<LabelValue> filterArrangeSongList = filterSongs(songs, filterStr);

					// When nothing matches, the list is emptied and a toast appears on each
					// keystroke that still matches nothing.
					if (filterArrangeSongList.size() > 0) {
						songAdapter.setFilter(filterArrangeSongList);

					} else {
						filterArrangeSongList.clear();
						songAdapter.setFilter(filterArrangeSongList);
						Toast.makeText(getActivity(), "No data found...", Toast.LENGTH_SHORT).show();
					}

				} else {
					// Clearing the text shows the full static list again.
					songAdapter.setFilter(songs);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		return offlineSongView;
    }
    
    /**
     * Queries external audio where is_music != 0, sorted by title ascending, and keeps rows whose
     * _data path ends in ".mp3". The check is case-sensitive, so "/music/a.mp3" is kept and
     * "/music/a.MP3" is dropped. Each kept row becomes label = path and value = display name. With
     * no activity available, the list comes back empty.
     */
    public ArrayList<LabelValue> loadSongs() {
        ArrayList<LabelValue> songList = new ArrayList<>();
        if (this.hostActivity == null) {
            this.hostActivity = getActivity();
        }
        if (this.hostActivity == null) {
            return songList;
        }
        Cursor cursor = this.hostActivity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "title", "_data", "_display_name", "duration"}, "is_music != 0", null, "title ASC");
        int idColumn = cursor.getColumnIndex("_id");
        int titleColumn = cursor.getColumnIndex("title");
        int nameColumn = cursor.getColumnIndex("_display_name");
        int dataColumn = cursor.getColumnIndex("_data");
        int durationColumn = cursor.getColumnIndex("duration");
        while (cursor.moveToNext()) {
            boolean isMp3;
            String path = cursor.getString(dataColumn);
            if (!TextUtils.isEmpty(path) && path.endsWith(".mp3")) {
                isMp3 = true;
            } else {
                isMp3 = false;
            }
            if (isMp3) {
                LabelValue song = new LabelValue();
                long songId = cursor.getLong(idColumn);
                String title = cursor.getString(titleColumn);
                song.label = path;
                long duration = cursor.getLong(durationColumn);
                song.value = cursor.getString(nameColumn);
                songList.add(song);
            }
        }
        // The cursor is closed only after the loop has read every row.
        cursor.close();
        return songList;
    }

    
    
    /**
     * Matches the trimmed, lowercased query as a substring of each trimmed, lowercased display
     * name, keeping the input order. A query of " Beat " matches "Energy Beat.mp3". An all-space
     * query trims to "", which every name contains.
     */
    public List<LabelValue> filterSongs(List<LabelValue> songList, String query) {

		query = query.toLowerCase().trim();
		List<LabelValue> filtereSongList = new ArrayList<LabelValue>();

		for (LabelValue song : songList) {
			String songname = song.value.toLowerCase().trim();
			if (songname.contains(query)) {
				filtereSongList.add(song);
			}
		}

		return filtereSongList;
	}
}
