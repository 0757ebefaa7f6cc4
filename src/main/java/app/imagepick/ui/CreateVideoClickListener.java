/*
 * Starts video creation from the current selection, but only when at least three images are
 * selected. For example, 3 images calls createVideo, while 2 images shows a toast asking for more.
 */
package app.imagepick.ui;

import android.view.View;
import android.widget.Toast;

import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_Image_Picker.video_maker_PhotoselectActivity;

public class CreateVideoClickListener implements View.OnClickListener {
    public final video_maker_PhotoselectActivity activity;

    public CreateVideoClickListener(video_maker_PhotoselectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int size = activity.myApplication.getSelectedImages().size();
        // The strict "> 2" means two selected images are still rejected.
        if (size > 2) {
            activity.createVideo();
        } else {
            Toast.makeText(activity,
                    R.string.select_more_than_2_images_for_create_video,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
