/*
 * Adapter for the grid where selected images are reordered, edited and removed. Its data comes
 * from the application singleton video_maker_MyApplication.instance. getItemCount asks that
 * singleton for the list size on every call, while binding reads from the items reference taken in
 * the constructor. Each bind attaches new remove, edit and no-op listeners that hold this adapter,
 * the holder and the bound position, and swapItems reorders the shared list for drag moves. The
 * edit listener checks both the busy flag and the holder's loading bar; the remove listener checks
 * only the loading bar.
 */
package app.photoselect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_Activity_ArrangeImage;
import com.fendeno.pictomoviecreat.video_maker_MyApplication;

import app.media.storage.ImageData;

import java.util.ArrayList;
import java.util.Collections;

public class ArrangeImageAdapter extends RecyclerView.Adapter {

    /**
     * Set by the host and may stay null; ArrangeRemoveClickListener calls it after an image is
     * removed.
     */
    public ItemClickListener<Object> itemClickListener;
    /**
     * While true, ArrangeEditClickListener refuses to open the editor.
     */
    public boolean busy = false;
    public Context context;
    public video_maker_MyApplication app;
    public LayoutInflater inflater;
    public RequestManager requestManager;
    public ArrayList<ImageData> items;

    public ArrangeImageAdapter(Context ctx) {
        this.context = ctx;
        this.app = video_maker_MyApplication.instance;

        this.inflater = LayoutInflater.from(ctx);
        requestManager = Glide.with(context);
        // Holds the list object returned at construction; binding reads from this reference, while
        // getItemCount asks the application again.
        items = app.getSelectedImages();
    }



    @Override
    public int getItemCount() {
        return app.getSelectedImages().size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ArrangeViewHolder holder = (ArrangeViewHolder) viewHolder;
        holder.root.setVisibility(View.VISIBLE);

        final ImageData image;
        // A position past the end of items binds an empty ImageData instead of throwing
        // IndexOutOfBoundsException.
        if (items.size() <= position) {
            image = new ImageData();
        } else {
            image = items.get(position);
        }

        // DiskCacheStrategy.DATA caches the original source data rather than the resized result.
        requestManager.load(image.imagePath).diskCacheStrategy(DiskCacheStrategy.DATA).into(holder.thumb);

        // In reverse-order mode, the first and last items never get a remove button, and inner
        // items get one only when there are more than four images; for example, with 5 items only
        // positions 1 to 3 are removable. Otherwise, every item becomes removable once there are
        // more than three.
        if (video_maker_MyApplication.reverseOrder) {
            if (position == 0 || position == getItemCount() - 1) {
                holder.removeButton.setVisibility(View.GONE);
            } else {
                if (getItemCount() <= 4) {
                    holder.removeButton.setVisibility(View.GONE);
                }
                else
                {
                    holder.removeButton.setVisibility(View.VISIBLE);
                }
            }

        } else {
            if (getItemCount() <= 3) {
                holder.removeButton.setVisibility(View.GONE);
            } else {
                holder.removeButton.setVisibility(View.VISIBLE);
            }

        }

        // Nothing here hides the edit button, so a recycled holder keeps it visible once it has
        // been shown.
        if(video_maker_Activity_ArrangeImage.editEnabled) {
            holder.editButton.setVisibility(View.VISIBLE);
        }

        // Listeners are recreated on every bind so that each one carries the position just bound.
        holder.removeButton.setOnClickListener(
                new ArrangeRemoveClickListener(this, holder, position, image));

        holder.editButton.setOnClickListener(
                new ArrangeEditClickListener(this, holder, position));

        holder.clickArea.setOnClickListener(new NoOpArrangeClickListener(this));

    }

    /**
     * Swaps two entries of the shared selected list and reports the move to RecyclerView while
     * holding this adapter's lock; for example, swapItems(0, 2) exchanges the first and third
     * images.
     */
    public void swapItems(int oldPosition, int newPosition) {
        synchronized (this) {
            Collections.swap(app.getSelectedImages(), oldPosition, newPosition);
            notifyItemMoved(oldPosition, newPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = inflater.inflate(R.layout.grid_arrange_items_video_maker, parent, false);
        ArrangeViewHolder holder = new ArrangeViewHolder(layout);
        layout.setVisibility(View.VISIBLE);
        return holder;
    }

    /**
     * Looks up the arrange-item views by id once for each inflated layout.
     */
    public class ArrangeViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public ProgressBar loadingBar;
        public ImageView thumb;
        public ImageView removeButton;
        public ImageView editButton;
        public View clickArea;

        public ArrangeViewHolder(View view) {
            super(view);
            root = view;
            loadingBar = (ProgressBar) view.findViewById(R.id.pbImageLoading);
            thumb = (ImageView) view.findViewById(R.id.ivThumb);
            removeButton = (ImageView) view.findViewById(R.id.ivRemove);
            editButton = (ImageView) view.findViewById(R.id.ivEdit);
            this.clickArea = view.findViewById(R.id.clickableView);
        }
    }
}
