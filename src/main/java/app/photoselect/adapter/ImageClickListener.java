/*
 * Per-item click listener for the album image grid, holding the adapter, view holder, image and
 * position captured when the item was bound.
 */
package app.photoselect.adapter;

import android.view.View;

import app.media.storage.ImageData;

/**
 * Adds the tapped album image to the selection (which numbers it), redraws its row and tells the
 * adapter's item listener.
 */
public class ImageClickListener implements View.OnClickListener {
    public final ImageByFolderAdapter adapter;
    public final ImageByFolderAdapter.ImageViewHolder holder;
    public final ImageData image;
    public final int position;

    public ImageClickListener(ImageByFolderAdapter adapter, ImageByFolderAdapter.ImageViewHolder holder, ImageData image, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.image = image;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.app.addSelectedImage(image);
        // Only the tapped position is rebound; the rest of the grid is left untouched.
        adapter.notifyItemChanged(position);
        // The item listener is optional; with none set, only the selection and the redraw happen.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, image);
        }
    }
}
