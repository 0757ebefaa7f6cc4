/*
 * Shows the selected images in the photo picker's grid, each with a remove control. The item count
 * is the list size plus 20 padding slots unless noExtraSlots is set. Positions past the list are
 * type 1 and drawn invisible. Each real cell loads its thumbnail with Glide and hides the edit
 * button. The remove button is hidden when the activity's keepMinimumImages flag is set and three
 * or fewer images are selected. Remove clicks go to SelectionClickListener with the position and
 * image, and edit clicks go to EmptySelectionClickListener.
 */
package app.photoselect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_Image_Picker.video_maker_PhotoselectActivity;
import com.fendeno.pictomoviecreat.video_maker_MyApplication;

import java.util.ArrayList;

import app.media.storage.ImageData;

public class PhotoSelectAdapter extends RecyclerView.Adapter {

	public LayoutInflater inflater;
	public RequestManager glide;
	/**
	 * Must be a video_maker_PhotoselectActivity, because the constructor casts to it.
	 * keepMinimumImages is read from it.
	 */
	public video_maker_PhotoselectActivity activity;
	public video_maker_MyApplication app;
	public ItemClickListener<Object> itemClickListener;
	public boolean noExtraSlots = false;

	@Override
	public int getItemCount() {
		ArrayList<ImageData> allItems = app.getSelectedImages();
		if(noExtraSlots){
			return allItems.size();
		}else{
			// With 5 images selected the count is 25, and positions 5 to 24 are invisible padding
			// cells.
			return allItems.size() + 20;
		}
	}

	public PhotoSelectAdapter(Context context) {
		activity = (video_maker_PhotoselectActivity) context;
		app = video_maker_MyApplication.instance;
		inflater = LayoutInflater.from(context);
		glide = Glide.with(context);
	}

	public class PhotoViewHolder extends RecyclerView.ViewHolder {

		public View rowView;
		public ImageView thumbImage;
		public ImageView removeButton;
		public ImageView editButton;

		public PhotoViewHolder(View itemView) {
			super(itemView);
			rowView = itemView;
			thumbImage = (ImageView) itemView.findViewById(R.id.ivThumb);
			removeButton = (ImageView) itemView.findViewById(R.id.ivRemove);
			editButton   = (ImageView) itemView.findViewById(R.id.ivEdit);
			// Hidden in every holder, even though onBindViewHolder still attaches a listener to
			// it.
			editButton.setVisibility(View.GONE); // hide this control
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		if(noExtraSlots){
			return 0;
		}else{
			ArrayList<ImageData> selectedImages = app.getSelectedImages();
			// With 5 images, position 4 is type 0 and position 5 is type 1.
			return position >= selectedImages.size() ? 1 : 0;
		}
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView;
		itemView = inflater.inflate(R.layout.grid_arrange_items_video_maker, viewGroup, false);
		PhotoViewHolder vh = new PhotoViewHolder(itemView);
		// onBindViewHolder sets visibility again for the real position, overriding this.
		int viewType = getItemViewType(i);
		if (viewType == 1) {
			itemView.setVisibility(View.INVISIBLE);
		} else {
			itemView.setVisibility(View.VISIBLE);
		}
		return vh;

	}

	
	
	/**
	 * With keepMinimumImages true, 3 selected images give true and every remove button is hidden,
	 * while 4 give false. With the flag false the result is always false.
	 */
	public final boolean isFewItems(){
		int size = app.getSelectedImages().size();
		if(size <= 3 && activity.keepMinimumImages){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

		PhotoViewHolder vh = (PhotoViewHolder) viewHolder;

		int viewType = getItemViewType(i);
		if (viewType == 1) {
			vh.rowView.setVisibility(View.INVISIBLE);
		} else {
			vh.rowView.setVisibility(View.VISIBLE);
			ArrayList<ImageData> imgFileList = app.getSelectedImages();
			ImageData img;
			// Falls back to a blank ImageData when the list has fewer entries than i.
			if (imgFileList.size() <= i) {
				img = new ImageData();
			} else {
				img = imgFileList.get(i);
			}

			glide.load(img.imagePath).into(vh.thumbImage);
			
			if(isFewItems()){
				vh.removeButton.setVisibility(View.GONE);
			}else{
				vh.removeButton.setVisibility(View.VISIBLE);
			}
			// New listeners are made on each bind, so a recycled holder never keeps the previous
			// row's position or image.
			vh.removeButton.setOnClickListener(new SelectionClickListener(this, i, img));
			vh.editButton.setOnClickListener(new EmptySelectionClickListener(this));
		}

	}


}
