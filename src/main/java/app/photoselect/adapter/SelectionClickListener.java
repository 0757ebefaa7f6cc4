/*
 * Removes an image from the selection when its entry in a PhotoSelectAdapter list is tapped. In
 * edit mode it first caps the application's maxCount. If a previous selection is being restored,
 * it may drop the entry at the same position from that static list. It then removes the image at
 * the stored position and notifies the adapter's itemClickListener. It warns when the adapter
 * reports too few items, and finally refreshes both the static ImageSelectFragment grid and this
 * adapter.
 */
package app.photoselect.adapter;

import android.view.View;
import android.widget.Toast;

import app.imagepick.ui.ImageSelectFragment;
import app.media.storage.ImageData;

import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_Image_Picker.video_maker_PhotoselectActivity;

public class SelectionClickListener implements View.OnClickListener {
  public final PhotoSelectAdapter adapter;
  public final int position;
  public final ImageData image;

  public SelectionClickListener(PhotoSelectAdapter adapter, int position, ImageData image) {
    this.adapter = adapter;
    this.position = position;
    this.image = image;
  }

  @Override public void onClick(View v) {
    if (adapter.activity.editMode) {
      // This is the same cap as on the arrange screen; for example, position 4 with maxCount 9
      // leaves 3, and position 0 leaves 0.
      adapter.app.maxCount = Math.min(adapter.app.maxCount, Math.max(0, position - 1));
    }

    if (video_maker_PhotoselectActivity.hasPreviousSelection) {
      // The bounds check keeps remove(position) from throwing when the remembered list is shorter
      // than the tapped position.
      if (position < video_maker_PhotoselectActivity.previousSelection.size()) {
        if (adapter.app.getSelectedImages().contains(video_maker_PhotoselectActivity.previousSelection.get(position).imagePath)) {
          video_maker_PhotoselectActivity.previousSelection.remove(position);
        }
      }
    }

    adapter.app.removeImageAt(position);

    if (adapter.itemClickListener != null) {
      adapter.itemClickListener.onItemClick(v, image);
    }

    // The warning is shown after the removal whenever the adapter reports that too few items
    // remain.
    if (adapter.isFewItems()) {
      Toast.makeText(adapter.activity, R.string.at_least_3_images_require_if_you_want_to_remove_this_images_than_add_more_images_, Toast.LENGTH_SHORT).show();
    }

    // The static ImageSelectFragment.imageAdapter has to exist here, since it is refreshed on
    // every removal.
    ImageSelectFragment.imageAdapter.notifyDataSetChanged();
    adapter.notifyDataSetChanged();
  }
}
