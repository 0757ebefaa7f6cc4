package app.imagepick.ui;

import android.view.View;

import com.fendeno.pictomoviecreat.video_maker_Image_Picker.video_maker_PhotoselectActivity;

import app.photoselect.adapter.ItemClickListener;

/**
 * Writes the current selected-image count into the activity's shared counter text, then calls
 * selectedImagesAdapter.notifyDataSetChanged(). The clicked view and item are ignored.
 */
public class SelectionCountListener implements ItemClickListener {
    public final video_maker_PhotoselectActivity activity;

    public SelectionCountListener(video_maker_PhotoselectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object item) {
        video_maker_PhotoselectActivity.selectedCountText
                .setText(String.valueOf(activity.myApplication.getSelectedImages().size()));
        activity.selectedImagesAdapter.notifyDataSetChanged();
    }
}
