package app.photoselect.adapter;

import android.view.MenuItem;
import android.view.View;

import b.a.o.m0;

import app.media.storage.MediaFileUtils;

import com.fendeno.pictomoviecreat.R;

/**
 * Shows a popup menu for one video row with share and delete actions.
 */
public class VideoMenuClickListener implements View.OnClickListener {


    public final VideoListAdapter adapter;
    public final String path;
    public final int position;

    public VideoMenuClickListener(VideoListAdapter adapter, String path, int position) {
        this.adapter = adapter;
        this.path = path;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        m0 popup = new m0(adapter.activity, view);
        b.a.n.f_2 inflater = new b.a.n.f_2(popup.a);
        inflater.inflate(R.menu.item_menu, popup.b_4);

        popup.d = new m0.b_2() {
            @Override
            public boolean a(MenuItem item) {
                // Any other menu item is ignored; true is returned in every case, marking the
                // click as handled.
                switch (item.getItemId()) {
                    case R.id.share:
                        MediaFileUtils.shareToApp(adapter.activity, path, null);
                        break;
                    case R.id.delete:
                        // The position is the one from the bind, so it indexes the videos list as
                        // it stood then.
                        adapter.deleteVideo(position, path);
                        break;
                }

                return true;
            }
        };


        popup.c.d();
    }
}
