/*
 * Plays a video when a whole row is tapped, by passing the path it was built with to
 * VideoListAdapter.playVideo.
 */
package app.photoselect.adapter;

import android.view.View;

public class VideoItemClickListener implements View.OnClickListener {


    public final VideoListAdapter adapter;
    /**
     * VideoListAdapter supplies the entry's cover image path here at bind time.
     */
    public final String path;

    public VideoItemClickListener(VideoListAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View view) {

        adapter.playVideo(path);

    }
}
