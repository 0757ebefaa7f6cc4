/*
 * Shows the images of the application's current folder and marks each selected image with a
 * two-digit selection number and a tick icon. The count and data are read through
 * app.getImagesByAlbum(app.getCurrentFolder()) on every call, so changing the current folder and
 * notifying the adapter switches the grid. When the activity's restoreSelection flag is set, the
 * constructor stores the current selection in the activity's static previousSelection and sets
 * hasPreviousSelection. Binding clears that flag once the list is empty. Taps go to
 * ImageClickListener with the holder, image and position.
 */
package app.photoselect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_Image_Picker.video_maker_PhotoselectActivity;
import com.fendeno.pictomoviecreat.video_maker_MyApplication;

import app.media.storage.ImageData;

public class ImageByFolderAdapter extends RecyclerView.Adapter {

  public ItemClickListener<Object> itemClickListener;
  public video_maker_MyApplication app = video_maker_MyApplication.instance;
  public LayoutInflater inflater;
  public RequestManager requestManager;
  public video_maker_PhotoselectActivity activity;

  public ImageByFolderAdapter(Context ctx) {
    inflater = LayoutInflater.from(ctx);
    requestManager = Glide.with(ctx);
    activity = (video_maker_PhotoselectActivity) ctx;

    // Only in restore mode is the earlier selection remembered; previousSelection then holds
    // whatever list getSelectedImages returns.
    if (activity.restoreSelection) {
      video_maker_PhotoselectActivity.hasPreviousSelection = true;
      video_maker_PhotoselectActivity.previousSelection = app.getSelectedImages();
    }

    new PhotoSelectAdapter(activity);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ImageViewHolder(inflater.inflate(R.layout.items_by_folder, parent, false));
  }

  @Override
  public int getItemCount() {
    return app.getImagesByAlbum(app.getCurrentFolder()).size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
    ImageViewHolder holder = (ImageViewHolder) viewHolder;
    ImageData image =
        app.getImagesByAlbum(app.getCurrentFolder()).get(position);

    holder.title.setSelected(true);

    // An imageCount of 0 means the image is not selected; for example, 3 shows 03 with the tick
    // icon, while 0 shows blank text and hides the icon.
    holder.title.setText(image.imageCount == 0 ? "" : String.format("%02d", image.imageCount));
    holder.selectIcon.setVisibility(image.imageCount == 0 ? View.GONE : View.VISIBLE);

    requestManager.load(image.imagePath).into(holder.thumb);

    // Once the remembered list is empty, restore handling stops for this and every later bind.
    if (video_maker_PhotoselectActivity.previousSelection.size() == 0) {
      video_maker_PhotoselectActivity.hasPreviousSelection = false;
    }

    // In restore mode, a row whose path matches a selected image always shows its number; for
    // example, a matching row with imageCount 0 shows 00 instead of blank.
    if (activity.restoreSelection && video_maker_PhotoselectActivity.hasPreviousSelection) {
      for (int i = 0; i < app.getSelectedImages().size(); i++) {
        if (app.getSelectedImages().get(i).imagePath.equals(image.imagePath)) {
          holder.title.setText(String.format("%02d", image.imageCount));
        }
      }
    }

    holder.clickArea.setOnClickListener(
        new ImageClickListener(this, holder, image, position));
  }

  public void setItemClickListener(ItemClickListener<Object> itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  /**
   * Looks up the image-grid views by id once for each inflated layout.
   */
  public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumb, selectIcon;
    public TextView title;
    public View clickArea;

    public ImageViewHolder(View view) {
      super(view);
      thumb = (ImageView) view.findViewById(R.id.imageView1);
      selectIcon = (ImageView) view.findViewById(R.id.select_image);
      title = (TextView) view.findViewById(R.id.textView1);
      clickArea = view.findViewById(R.id.clickableView);
    }
  }
}
