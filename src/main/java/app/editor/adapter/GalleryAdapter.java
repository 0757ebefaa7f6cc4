/*
 * Shows a fixed row of twelve thumbnails taken from the static bitmaps list of the image editing
 * activity, and draws a border only on the item at selectedPosition.
 */
package app.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_ImageEditor.video_maker_Activity.video_maker_ImageEditActivity;

public class GalleryAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    /**
     * Index of the bordered thumbnail; starting at 0, the first item is marked when the adapter is
     * created.
     */
    public int selectedPosition = 0;
    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        public ImageView border;
        public ImageView gallery_simple_imageview;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            this.gallery_simple_imageview = itemView.findViewById(R.id.gallery_image_preview_item);
            this.border = itemView.findViewById(R.id.border);
        }

        private void bindImage(int position) {
            // Only indices that exist in bitmaps get an image. With 5 bitmaps, positions 5 to 11
            // leave the image view as it was, which for a recycled view is its earlier bitmap.
            if (position < video_maker_ImageEditActivity.bitmaps.size()) {
                this.gallery_simple_imageview.setImageBitmap(video_maker_ImageEditActivity.bitmaps.get(position));
            }
            // Every other item hides the border with GONE, which is needed on recycled views that
            // showed it before.
            if (GalleryAdapter.this.selectedPosition == position) {
                this.border.setVisibility(View.VISIBLE);
            } else {
                this.border.setVisibility(View.GONE);
            }
        }
    }

    public GalleryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GalleryViewHolder) holder).bindImage(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new GalleryViewHolder(this.inflater.inflate(R.layout.gallery_image_layout_video_maker, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // The count stays 12 whatever the size of bitmaps.
        return 12;
    }
}
