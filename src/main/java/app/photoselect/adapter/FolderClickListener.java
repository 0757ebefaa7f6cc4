/*
 * Opens the image grid for a tapped album. It sets the application's current folder, makes the
 * activity's static fragment container visible and replaces the container's contents with a new
 * ImageSelectFragment. It then notifies the adapter's itemClickListener with the album's cover
 * image and refreshes the folder list.
 */
package app.photoselect.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.imagepick.ui.ImageSelectFragment;
import app.media.storage.ImageData;

import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_Image_Picker.video_maker_PhotoselectActivity;

public class FolderClickListener implements View.OnClickListener {
  public final FolderAdapter adapter;
  public final String folderName;
  public final ImageData image;

  public FolderClickListener(FolderAdapter adapter, String folderName, ImageData image) {
    this.adapter = adapter;
    this.folderName = folderName;
    this.image = image;
  }

  @SuppressLint("WrongConstant")
  @Override
  public void onClick(View v) {
    // ImageByFolderAdapter counts and binds from app.getCurrentFolder(), so this has to be set
    // before that grid binds.
    adapter.app.setCurrentFolder(folderName);
    video_maker_PhotoselectActivity.fragmentContainer.setVisibility(View.VISIBLE);
    FragmentTransaction transaction = adapter.activity.getSupportFragmentManager().beginTransaction();
    ImageSelectFragment imageSelectFragment = new ImageSelectFragment();
    // places the image fragment in the fragment container
    transaction.replace(R.id.fregmentspace, imageSelectFragment);
    // commit() is asynchronous; the fragment is attached on a later pass of the main thread.
    transaction.commit();
    if (adapter.itemClickListener != null) {
      adapter.itemClickListener.onItemClick(v, image);
    }
    adapter.notifyDataSetChanged();
  }
}
