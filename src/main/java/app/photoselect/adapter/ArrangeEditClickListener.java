/*
 * Handles a tap on an arrange-grid item's edit button. If the adapter is busy or the item's
 * loading bar is showing, it shows a wait message and does nothing else. Otherwise it records the
 * position in the static video_maker_MyApplication.sortMode and opens
 * video_maker_ImageEditActivity for that image's path. The editor is started for a result with
 * request code 1111, from the adapter's context activity.
 */
package app.photoselect.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_ImageEditor.video_maker_Activity.video_maker_ImageEditActivity;
import com.fendeno.pictomoviecreat.video_maker_MyApplication;

public class ArrangeEditClickListener implements View.OnClickListener {
  public final ArrangeImageAdapter adapter;
  public final ArrangeImageAdapter.ArrangeViewHolder holder;
  /**
   * Adapter position captured when the row was bound; it indexes the application's selected-images
   * list directly.
   */
  public final int position;

  public ArrangeEditClickListener(
      ArrangeImageAdapter adapter, ArrangeImageAdapter.ArrangeViewHolder holder, int position) {
    this.adapter = adapter;
    this.holder = holder;
    this.position = position;
  }

  @Override public void onClick(View v) {
    // Both guards return before sortMode is written, so a refused tap leaves the shared state
    // unchanged.
    if (adapter.busy) {
      Toast.makeText(adapter.context, R.string.please_wait_untill_this_process_compelete, Toast.LENGTH_LONG).show();
      return;
    }

    if (holder.loadingBar.getVisibility() == View.VISIBLE) {
      Toast.makeText(adapter.context, R.string.please_wait_untill_this_process_compelete, Toast.LENGTH_LONG).show();
      return;
    }

    video_maker_MyApplication.sortMode = position;

    String path = adapter.app.getSelectedImages().get(position).imagePath;

    // The cast throws ClassCastException if the adapter was built with a context that is not an
    // Activity.
    Activity sourceActivity = (Activity) adapter.context;

    try {

      // The image path reaches the editor as the IMAGE_SOURCE extra.
      android.content.Intent intent = new Intent(sourceActivity, video_maker_ImageEditActivity.class).putExtra("IMAGE_SOURCE",path);
      sourceActivity.startActivityForResult(intent, 1111);

    } catch (ActivityNotFoundException e) {
      Toast.makeText(sourceActivity, "Activity Not Found", Toast.LENGTH_LONG).show();
      e.printStackTrace();
    }
  }
}
