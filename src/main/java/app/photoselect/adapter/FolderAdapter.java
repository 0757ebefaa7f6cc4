/*
 * Lists one row per album name held by the application singleton. Each row shows the album's first
 * image as cover, that image's folder name and the album's image count. The name list is copied
 * into a new ArrayList when the adapter is built, while covers and counts are read fresh at each
 * bind. Tapping a row passes the album name and cover image to FolderClickListener, which opens
 * the image grid for that folder.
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

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter {

  public ItemClickListener<Object> itemClickListener;
  public video_maker_MyApplication app = video_maker_MyApplication.instance;
  /**
   * Field initializers run in order before the constructor body, so app has to be declared above
   * this copy.
   */
  public ArrayList<String> folderIds =
      new ArrayList<String>(app.getAlbumNames());
  public RequestManager requestManager;
  public video_maker_PhotoselectActivity activity;
  public LayoutInflater inflater;

  public FolderAdapter(Context ctx) {
    requestManager = Glide.with(ctx);

    // The context has to be a video_maker_PhotoselectActivity; FolderClickListener uses it for its
    // fragment manager.
    this.activity = (video_maker_PhotoselectActivity) ctx;

    inflater = LayoutInflater.from(ctx);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new FolderViewHolder(inflater.inflate(R.layout.items_video_maker, parent, false));
  }

  @Override
  public int getItemCount() {
    return folderIds.size();
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    FolderViewHolder holder = (FolderViewHolder) viewHolder;
    String folderName = folderIds.get(position);
    // Each listed album must hold at least one image, because its first entry supplies both the
    // cover and the displayed name.
    ImageData image = app.getImagesByAlbum(folderName).get(0);

    holder.title.setSelected(true);
    holder.title.setText(image.folderName);
    // For example, an album with 12 images shows (12).
    holder.countText.setText("(" + String.valueOf(app.getImagesByAlbum(folderName).size()) + ")");

    requestManager.load(image.imagePath).into(holder.thumb);

    // The click area is the only view given a listener, and it receives a new one on every bind.
    holder.clickArea.setOnClickListener(new FolderClickListener(this, folderName, image));
  }

  public class FolderViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumb;
    public TextView title, countText;
    public View clickArea;

    public FolderViewHolder(View view) {
      super(view);

      thumb = (ImageView) view.findViewById(R.id.imageView1);
      title = (TextView) view.findViewById(R.id.textView1);
      countText = (TextView) view.findViewById(R.id.count);
      clickArea = view.findViewById(R.id.clickableView);

    }
  }
}
