/*
 * Handles a tap on an arrange item's remove button. If the item's loading bar is showing, it only
 * shows a wait message. Otherwise it lowers the application's maxCount, sets the static isScanning
 * flag and removes the image at the stored position. It then reports the removed image to the
 * adapter's itemClickListener and rebinds the whole grid.
 */
package app.photoselect.adapter;

import android.view.View;
import android.widget.Toast;

import app.media.storage.ImageData;

import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_MyApplication;

public class ArrangeRemoveClickListener implements View.OnClickListener {
  public final ArrangeImageAdapter arrangeAdapter;
  public final ArrangeImageAdapter.ArrangeViewHolder holder;
  public final int position;
  public final ImageData image;

  public ArrangeRemoveClickListener(
      ArrangeImageAdapter arrangeAdapter,
      ArrangeImageAdapter.ArrangeViewHolder holder, int position, ImageData image) {
    this.arrangeAdapter = arrangeAdapter;
    this.holder = holder;
    this.position = position;
    this.image = image;
  }

  @Override public void onClick(View v) {
    if (holder.loadingBar.getVisibility() == View.VISIBLE) {
      Toast.makeText(arrangeAdapter.context, R.string.please_wait_untill_this_process_compelete, Toast.LENGTH_SHORT).show();
      return;
    }

    // maxCount is capped at position - 1 and floored at 0; for example, removing position 3 with
    // maxCount 10 leaves 2, and removing position 0 leaves 0.
    arrangeAdapter.app.maxCount = Math.min(arrangeAdapter.app.maxCount, Math.max(0, position - 1));
    video_maker_MyApplication.isScanning = true;
    arrangeAdapter.app.removeImageAt(position);
    // The position is stored as a String tag on the clicked view before the callback receives that
    // view.
    v.setTag(position + "");

    if (arrangeAdapter.itemClickListener != null) {
      arrangeAdapter.itemClickListener.onItemClick(v, image);
    }

    // A full refresh, so every row rebinds and its listeners capture the shifted positions.
    arrangeAdapter.notifyDataSetChanged();
  }
}
