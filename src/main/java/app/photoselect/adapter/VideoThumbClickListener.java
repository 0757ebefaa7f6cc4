/*
 * Plays a video when the row's thumbnail is tapped, by passing the stored path to
 * VideoListAdapter.playVideo, exactly as VideoItemClickListener does for the whole row.
 */
package app.photoselect.adapter;

import android.view.View;

public class VideoThumbClickListener implements View.OnClickListener {


    public final VideoListAdapter adapter;
    public final String path;

    public VideoThumbClickListener(VideoListAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        adapter.playVideo(path);
    }
}
