package app.imagepick.ui;

import android.view.View;

import com.fendeno.pictomoviecreat.video_maker_Image_Picker.video_maker_PhotoselectActivity;

import app.photoselect.adapter.ItemClickListener;

/**
 * Ignores the clicked view and item and only calls albumAdapter.notifyDataSetChanged() on the activity.
 */
public class AdapterRefreshListener implements ItemClickListener {
    public final video_maker_PhotoselectActivity activity;

    public AdapterRefreshListener(video_maker_PhotoselectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, Object item) {
        activity.albumAdapter.notifyDataSetChanged();
    }
}
