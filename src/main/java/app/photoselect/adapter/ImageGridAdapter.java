/*
 * Shows thumbnails of the selected images in a RecyclerView grid and loads each path with Glide.
 * The list is read live from the shared application instance on every count, type check and bind,
 * and is never copied. Positions at or past the list's end get view type 1 and are drawn invisible
 * unless noExtraSlots is set, in which case every position is type 0. The constructor requires the
 * context to be a VideoMaker_Activity.
 */
package app.photoselect.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fendeno.MovieMaker.video_maker_Activity.VideoMaker_Activity;
import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_MyApplication;

import java.util.ArrayList;

import app.media.storage.ImageData;

public class ImageGridAdapter extends RecyclerView.Adapter {

	public LayoutInflater inflater;
	public RequestManager glide;
	public video_maker_MyApplication app;

	/**
	 * When true, every position counts as a real image (type 0).
	 */
	public boolean noExtraSlots = false;

	@Override
	public int getItemCount() {
		ArrayList<ImageData> allItems = app.getSelectedImages();
		return allItems.size();
	}

	public ImageGridAdapter(Context context) {
		// The cast throws ClassCastException for any context that is not a VideoMaker_Activity.
		VideoMaker_Activity activity = (VideoMaker_Activity) context;
		app = video_maker_MyApplication.instance;
		inflater = LayoutInflater.from(context);
		glide = Glide.with(context);
	}

	public class GridViewHolder extends RecyclerView.ViewHolder {

		public View rowView;
		public ImageView thumbImage;

		public GridViewHolder(View itemView) {
			super(itemView);
			rowView = itemView;
			thumbImage = (ImageView) itemView.findViewById(R.id.ivThumb);

		}
	}

	@Override
	public int getItemViewType(int position) {
		if (noExtraSlots) {
			return 0;
		} else {
			ArrayList<ImageData> selectedImages = app.getSelectedImages();
			return position >= selectedImages.size() ? 1 : 0;
		}
	}

	@SuppressLint("WrongConstant")
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView;
		itemView = inflater.inflate(R.layout.grid_arrange_items1, viewGroup, false);
		GridViewHolder vh = new GridViewHolder(itemView);
		// onBindViewHolder sets visibility again for the real position, so the value set here only
		// lasts until binding.
		int viewType = getItemViewType(i);
		if (viewType == 1) {
			itemView.setVisibility(View.INVISIBLE);
		} else {
			itemView.setVisibility(View.VISIBLE);
		}
		return vh;

	}

	@SuppressLint("WrongConstant")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

		GridViewHolder vh = (GridViewHolder) viewHolder;

		int viewType = getItemViewType(i);
		// INVISIBLE rather than GONE, so the cell still takes up its slot in the grid.
		if (viewType == 1) {
			vh.rowView.setVisibility(View.INVISIBLE);
		} else {
			vh.rowView.setVisibility(View.VISIBLE);
			ArrayList<ImageData> imgFileList = app.getSelectedImages();
			ImageData img;
			// If the list has fewer entries than i, a blank ImageData is loaded instead of reading
			// past the end.
			if (imgFileList.size() <= i) {
				img = new ImageData();
			} else {
				img = imgFileList.get(i);
			}

			// Loading into a recycled ImageView replaces whatever Glide request that view had
			// before.
			glide.load(img.imagePath).into(vh.thumbImage);

		}

	}

}
