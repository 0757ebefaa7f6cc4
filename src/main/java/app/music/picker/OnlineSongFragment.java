/*
 * Shows the songs of one category as a list, lets the user narrow the list by typing, and plays a
 * row's song or downloads it first. Songs come from the shared video_maker_HomeActivirty.audioList
 * when it is filled; otherwise they come from a request to Glob.Audio_Url, keeping only entries
 * whose Index Number matches this page's categoryId. A row tap records the chosen song on the
 * fragment through SongTitleClickListener. SongAdapter.playOrDownload then either plays the saved
 * file or runs DownloadTask, which saves the file into MediaFileUtils.downloadMusicDir and then
 * plays it. All pages share one static player popup, search helper and current song path.
 */
package app.music.picker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fendeno.data.Glob;
import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_Fragment.video_maker_AudioPlay_popup;
import com.fendeno.pictomoviecreat.video_maker_HomeActivirty;

import app.media.storage.MediaFileUtils;
import app.music.model.AudioItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineSongFragment extends Fragment {
    /**
     * Static, so every page's onCreateView replaces the single instance that all pages share.
     */
    public static SongFilter searcher;
    /**
     * Shared by every page: playAudio replaces it, and onPause stops it so playback does not
     * outlive the visible page.
     */
    public static video_maker_AudioPlay_popup audioPlayer;
    /**
     * Set to the absolute path of a song just before it is handed to playAudio, both for saved
     * files and for fresh downloads.
     */
    public static String currentSongPath;
    /**
     * Read from the arguments in onCreateView and compared with each song's indexNumber, so a page
     * only lists songs whose Index Number equals it.
     */
    public String categoryId;

    /**
     * songName is set by SongTitleClickListener before playOrDownload runs, and DownloadTask
     * builds its target file name from it.
     */
    public String songName,songTitle;
    public RecyclerView songList;
    public EditText searchEdit;

    public LinearLayout noDataLayout;
    public Button retryButton;
    public ProgressBar progressBar;
    public LinearLayoutManager layoutManager;
    /**
     * The full list for this category. After the first search, the adapter holds a copy made in
     * filterSongs, so this list stays unfiltered and can be restored when the search box is
     * cleared.
     */
    public ArrayList<AudioItem> songs=new ArrayList<>();
    public SongAdapter adapter;
    /**
     * Written by SongTitleClickListener and read by playOrDownload for the song's URL and title.
     */
    public AudioItem selectedSong;

    /**
     * Builds a page for one category; the id travels in the arguments Bundle so it survives the
     * fragment being recreated.
     */
    public static OnlineSongFragment newInstance(String categoryId) {
        OnlineSongFragment myFragment = new OnlineSongFragment();

        Bundle args = new Bundle();
        args.putString("someInt", categoryId);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onlinesong_video_maker, container, false);
        // The id is stored under the key "someInt" by newInstance, and both sides must use the
        // same key.
        categoryId = getArguments().getString("someInt");
        Context context = getActivity();
        this.searcher = new SongFilter(context);
        this.searchEdit = (EditText) view.findViewById(R.id.et_text);
        this.noDataLayout = (LinearLayout) view.findViewById(R.id.no_data);
        this.retryButton = (Button) view.findViewById(R.id.retry);
        // The songs field outlives the view, so clearing it keeps rows from doubling when the view
        // is inflated again for the same page.
        this.songs.clear();

        this.songList = (RecyclerView) view.findViewById(R.id.onlinesong);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        this.layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        this.songList.setLayoutManager(this.layoutManager);
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineSongFragment.this.loadSongs();
            }
        });
        // An empty shared list means nothing has been fetched yet, so this page makes its own
        // request and filters it by categoryId.
        if (video_maker_HomeActivirty.audioList.isEmpty()) {
            loadSongs();
        } else {




            // Keeps the songs whose indexNumber equals categoryId; for example, with categoryId
            // "2" and shared index numbers "1", "2", "2", the page lists the last two songs.
            for (int i = 0; i < video_maker_HomeActivirty.audioList.size(); i++) {
                if (video_maker_HomeActivirty.audioList.get(i).indexNumber.equals(categoryId)) {

                    this.songs.add(video_maker_HomeActivirty.audioList.get(i));
                }

            }
                progressBar.setVisibility(View.GONE);

                context = getActivity();
                this.adapter = new SongAdapter(context, this.songs);
                songList.setAdapter(this.adapter);


        }


        // Returning true for the search action marks it handled; the list itself is filtered by
        // the text watcher below on every keystroke.
        this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return actionId == EditorInfo.IME_ACTION_SEARCH;
            }
        });
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Until the songs have loaded there is no list to filter.
                if (OnlineSongFragment.this.adapter == null) {
                    return;
                }
                // Non-empty text is lower-cased before it is passed to the searcher, so the search
                // helper receives the query in lower case only.
                if (!TextUtils.isEmpty(OnlineSongFragment.this.searchEdit.getText().toString())) {

                    List<AudioItem> matches = OnlineSongFragment.this.searcher.filterSongs(OnlineSongFragment.this.songs, OnlineSongFragment.this.searchEdit.getText().toString().toLowerCase());
                    if (matches.size() > 0) {

                        OnlineSongFragment.this.adapter.filterSongs(matches);
                    } else {

                        // With no matches the adapter is given an empty list, so the rows are
                        // cleared and the toast explains why.
                        matches.clear();
                        OnlineSongFragment.this.adapter.filterSongs(matches);
                        Toast.makeText(OnlineSongFragment.this.getActivity(), "No data found...", Toast.LENGTH_SHORT).show();


                    }
                } else {
                    // An empty box restores every song of the category by copying the unfiltered
                    // songs list back into the adapter.
                    OnlineSongFragment.this.adapter.filterSongs(OnlineSongFragment.this.songs);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback only while the popup is showing; a dismissed or never-created popup is
        // left alone.
        if (audioPlayer != null && audioPlayer.isShowing()) {
            audioPlayer.stopPlayback();
        }
    }


    /**
     * Fetches the full song list, keeps this category's entries, and shows them in a new adapter.
     * With no connection, or on a request or parse failure, the no-data layout with its retry
     * button is shown instead.
     */
    public void loadSongs() {
        boolean hasInternet;
        hasInternet = false;
        NetworkInfo firstNetInfo = ( (ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (firstNetInfo != null && firstNetInfo.isConnected() && firstNetInfo.isAvailable()) {
            hasInternet = true;
        } else {
            Toast.makeText(this.getActivity(), "No Internet connection!", Toast.LENGTH_SHORT).show();
        }
        if (hasInternet) {
            noDataLayout.setVisibility(View.GONE);
            this.songs.clear();
            // Volley calls these listeners back on the main thread, so they can touch views
            // directly.
            StringRequest songsRequest = new StringRequest(Request.Method.GET, Glob.Audio_Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        JSONArray resultsArray = new JSONObject(s).getJSONArray("Data");
                        for (int i = 0; i < resultsArray.length(); i++) {
                            JSONObject resultJsonObj = resultsArray.getJSONObject(i);
                            String title = resultJsonObj.getString("Title");
                            String fxIndex = resultJsonObj.getString("Index Number");
                            String category = resultJsonObj.getString("Category");

                            // Spaces in the audio URL are escaped so the later URL download works;
                            // for example, "a b.mp3" becomes "a%20b.mp3".
                            String url = resultJsonObj.getString("Audio").replace(" ", "%20");
                            AudioItem model = new AudioItem();
                            model.title = title;
                            model.indexNumber = fxIndex;
                            model.category = category;
                            model.audioUrl = url;
                            // Only entries of this page's category are kept, even though the
                            // response holds every category.
                            if (fxIndex.equals(categoryId)) {

                                OnlineSongFragment.this.songs.add(model);
                            }

                        }
                        progressBar.setVisibility(View.GONE);
                        Context applicationContext = OnlineSongFragment.this.getActivity();
                        // The new adapter starts out sharing the fragment's songs list, so the
                        // null check in the text watcher stops returning from this point on.
                        adapter = new SongAdapter(applicationContext, OnlineSongFragment.this.songs);
                        songList.setAdapter(OnlineSongFragment.this.adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed request leaves the progress bar as it is and shows the retry
                    // layout.
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            });
            Volley.newRequestQueue(getActivity()).add(songsRequest);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Binds song rows, decides whether each song is already saved, and owns the download and
     * playback steps. Its songs list is the fragment's list until the first filterSongs call and a
     * private copy after that.
     */
    public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {
        public Context context;
        public ArrayList<AudioItem> songs;

        public SongAdapter(Context context, ArrayList<AudioItem> songs) {
            this.context = context;
            this.songs = songs;
        }

        @Override
        public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.song_adapter_video_maker, parent, false));
        }

        @Override
        public void onBindViewHolder(SongViewHolder holder, int position) {
            holder.title.setText(((AudioItem) this.songs.get(position)).title);


            // A row shows the play icon when its title plus ".mp3" already exists in the download
            // folder, and the download icon otherwise.
            File file = musicFile("" + songs.get(position).title + ".mp3");
            if (file.exists()) {
                holder.downloadIcon.setImageResource(R.drawable.play_but);
            } else {
                holder.downloadIcon.setImageResource(R.drawable.download);
            }
            // Both listeners capture the bound position and look it up again in this adapter's
            // current songs list when tapped.
            holder.itemView.setOnClickListener(new SongTitleClickListener(this ,  position));
            holder.downloadIcon.setOnClickListener(new DownloadIconClickListener(this , position));

        }


        /**
         * Returns the absolute path a download should be written to, inside
         * MediaFileUtils.downloadMusicDir.
         */
        public final String prepareFilePath(String fileName) {
            File dir = MediaFileUtils.downloadMusicDir;

            // Creates the folder first so that FileOutputStream can open the path in
            // doInBackground.
            dir.mkdirs();
            File file2 = musicFile(fileName);
            if (file2.exists()) {
                try {
                    file2.createNewFile();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return file2.getAbsolutePath();
        }

        /**
         * Keeps only the last name part of fileName, so the file always lands directly in the
         * download folder; for example, "rock/intro.mp3" maps to "intro.mp3" in that folder.
         */
        private File musicFile(String fileName) {
            return new File(MediaFileUtils.downloadMusicDir, new File(fileName).getName());
        }


        /**
         * Downloads one song URL into the music folder on a background thread while a blocking
         * dialog is shown, then plays the saved file. It must be created and executed on the main
         * thread, because its constructor builds a dialog.
         */
        public class DownloadTask extends AsyncTask<String, String, String> {
            public ProgressDialog progressDialog;

            public DownloadTask() {
                // Created here with the fragment's activity so that onPreExecute can show it
                // before any work starts.
                progressDialog = new ProgressDialog( getActivity(),R.style.MyAlertDialogStyle);
            }

            @Override
            public String doInBackground(String... sUrl) {
                // The file name comes from the fragment's songName, which SongTitleClickListener
                // set from the tapped row.
                String path = prepareFilePath(songName + ".mp3");
                try {
                    URL url = new URL(sUrl[0]);
                    // This first connection is only used to read the content length for progress;
                    // the data itself is read through a second stream opened below.
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    int fileLength = connection.getContentLength();


                    InputStream input = new BufferedInputStream(url.openStream(), 8192);

                    OutputStream output = new FileOutputStream(path);

                    byte[] data = new byte[1024];
                    long total = 0;
                    while (true) {
                        int count = input.read(data);
                        if (count != -1) {
                            total += (long) count;
                            // Progress is a whole percentage of the reported length; for example,
                            // 512000 of 1024000 bytes gives "50".
                            publishProgress(new String[]{"" + (int) ((100 * total) / ((long) fileLength))});
                            output.write(data, 0, count);
                        } else {
                            output.flush();
                            output.close();
                            input.close();
                            return path;
                        }
                    }
                } catch (Exception e) {
                    // A failed download leaves no partial file, and onPostExecute reports it.
                    new File(path).delete();
                    return null;
                }
            }

            @Override
            public void onPreExecute() {

                // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses
                // it.
                progressDialog.setMessage("Downloading....");
                progressDialog.setCancelable(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            public void onProgressUpdate(String... progress) {
            }

            @Override
            public void onPostExecute(String path) {
                // A null path means doInBackground failed and already deleted the partial file.
                Toast.makeText(SongAdapter.this.context, path == null ? "Song Download Failed...!" : "Song Download Sucessfully...!", Toast.LENGTH_SHORT).show();

                // Rebinding all rows swaps the download icon for the play icon once the file
                // exists.
                SongAdapter.this.notifyDataSetChanged();
                try {
                    if (progressDialog.isShowing()) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On failure there is nothing to play or scan, so the method ends after the dialog
                // is closed.
                if (path == null) {
                    return;
                }

                File file = new File(path);
                try {
                    currentSongPath = path;
                    // A fresh download is played with song type 1, whereas a file that was already
                    // saved is played with type 0 in playOrDownload.
                    playAudio(1, file);
                    Uri contentUri = Uri.fromFile(file);
                    // The media scanner broadcast lets the system media index pick up the new
                    // file.
                    SongAdapter.this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", contentUri));

                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }

        // Plays the selected song if it is already saved, otherwise downloads it first.
        public static void playOrDownload(SongAdapter adapter) {
            // Depends on selectedSong, which SongTitleClickListener sets just before calling this
            // method.
            String url = adapter.getFragment().selectedSong.audioUrl;

            File file = adapter.musicFile("" + adapter.getFragment().selectedSong.title + ".mp3");
            // A missing file needs a download, which is only started after the connection check
            // passes; otherwise only a toast is shown.
            if (!file.exists()) {
                boolean hasInternet;
                hasInternet = false;
                NetworkInfo firstNetInfo = ( (ConnectivityManager) adapter.getFragment().getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (firstNetInfo != null && firstNetInfo.isConnected() && firstNetInfo.isAvailable()) {
                    hasInternet = true;
                } else {
                    Toast.makeText(adapter.getFragment().getActivity(), "Please Connect Your Internet connection!", Toast.LENGTH_SHORT).show();
                }
                if (hasInternet) {
                    // The download plays the song itself when it finishes, so this method returns
                    // without playing.
                    adapter.new DownloadTask().execute(new String[]{url});
                    return;
                }
                return;
            }
            currentSongPath = file.getAbsolutePath();
            // An already saved file is played at once with song type 0.
            adapter.playAudio(0, file);

        }

        /**
         * Holds the title text and the icon of one row, looked up once when the row view is
         * inflated.
         */
        public class SongViewHolder extends RecyclerView.ViewHolder {


            public TextView title;
            public ImageView downloadIcon;

            public SongViewHolder(View itemView) {
                super(itemView);
                this.title = (TextView) itemView.findViewById(R.id.tv_audio_title);
                this.downloadIcon = (ImageView) itemView.findViewById(R.id.download);

            }
        }


        /**
         * Gives top-level classes such as SongTitleClickListener access to the owning fragment's
         * fields.
         */
        public OnlineSongFragment getFragment() {
            return OnlineSongFragment.this;
        }

        @Override
        public int getItemCount() {
            return this.songs.size();
        }

        /**
         * Shows a new player popup for the file, always passing 3 and songType through, and stores
         * it in the shared static field.
         */
        public void playAudio(int songType, File selectedFile) {
            if (audioPlayer == null) {
                audioPlayer = new video_maker_AudioPlay_popup(OnlineSongFragment.this.getActivity(), selectedFile.getAbsolutePath(), 3, songType);
                audioPlayer.show();
            } else if (audioPlayer.isShowing()) {
                audioPlayer.releasePlayer();
                audioPlayer.dismiss();
                audioPlayer = new video_maker_AudioPlay_popup(OnlineSongFragment.this.getActivity(), selectedFile.getAbsolutePath(), 3, songType);
                audioPlayer.show();
            } else {
                audioPlayer = new video_maker_AudioPlay_popup(OnlineSongFragment.this.getActivity(), selectedFile.getAbsolutePath(), 3, songType);
                audioPlayer.show();
            }
        }

        /**
         * Replaces the shown rows with a copy of filteredSongs, so the fragment's full list is
         * never changed by later filtering.
         */
        public void filterSongs(List<AudioItem> filteredSongs) {


            this.songs = new ArrayList<>();
            this.songs.addAll(filteredSongs);
            SongAdapter.this.notifyDataSetChanged();
        }
    }
}
