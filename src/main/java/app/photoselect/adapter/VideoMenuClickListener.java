/*
 * Shows a row's overflow popup, built from R.menu.item_menu, and routes its share and delete
 * entries. Share passes the stored path to MediaFileUtils.shareToApp with a null third argument.
 * Delete calls VideoListAdapter.deleteVideo with the position and path captured at bind time, and
 * that method then asks for confirmation.
 */
package app.photoselect.adapter;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.media.storage.MediaFileUtils;

import com.fendeno.pictomoviecreat.R;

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
        // The popup is anchored to the tapped more button.
        PopupMenu popup = new PopupMenu(adapter.activity, view);
        android.view.MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.item_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.share:
                        MediaFileUtils.shareToApp(adapter.activity, path, null);
                        break;
                    case R.id.delete:
                        adapter.deleteVideo(position, path);
                        break;
                }

                // Returning true marks every menu item as handled, including ids that match no
                // case.
                return true;
            }
        });


        popup.show();
    }
}
