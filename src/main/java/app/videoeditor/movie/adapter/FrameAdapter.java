/*
 * Builds square thumbnails in code, one for each entry of the static frames table, and passes the
 * tapped entry's value to VideoMaker_Activity.setFrame.
 */
package app.videoeditor.movie.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.MovieMaker.video_maker_Activity.VideoMaker_Activity;
import com.fendeno.pictomoviecreat.R;

/**
 * The frame choices: "no frame" (-1) first, then the frame drawables. A tap sets the frame on the
 * editor.
 */
public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * -1 marks "no frame". It is never given to setImageResource, but setFrame receives it
     * unchanged. An adapter position is always an index into this array.
     */
    public static final int[] frames = {-1, R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4};
    public VideoMaker_Activity activity;

    public FrameAdapter(VideoMaker_Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // Converts 64 dp to pixels: at density 2.0 a thumbnail is 128 × 128 px.
        int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setBackgroundColor(0xFF424242);
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The -1 entry is drawn with frame_none, because -1 is not a drawable id.
        final int frame = frames[position];
        ((ImageView) holder.itemView).setImageResource(frame == -1 ? R.drawable.frame_none : frame);
        // The listener is replaced on every bind, so a recycled view always sets the frame of the
        // position it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setFrame(frame);
            }
        });
    }

    @Override
    public int getItemCount() {
        return frames.length;
    }
}
