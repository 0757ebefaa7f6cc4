/*
 * Shows a list of sticker images given as integer ids, loading each into its row with Glide and
 * giving the row a StickerClickListener with its position. The adapter keeps the list it was
 * given, so getItemCount and the listener read the same ids.
 */
package app.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fendeno.pictomoviecreat.R;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<Integer> stickerIds;

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds) {

        this.context = context;
        this.stickerIds = stickerIds;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Glide treats an Integer model as a drawable resource id, so each entry must be a
        // resource id.
        Glide.with(this.context).load(this.stickerIds.get(position)).into(((StickerViewHolder) holder).stickerImage);
        // A new listener is set on each bind, replacing the one a recycled row carried for its old
        // position.
        holder.itemView.setOnClickListener(new StickerClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_stickers_raw_video_maker, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.stickerIds.size();
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView stickerImage;

        public StickerViewHolder(View view) {
            super(view);
            this.stickerImage = view.findViewById(R.id.ivSticker);
        }
    }
}
