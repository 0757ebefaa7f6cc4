/*
 * Reports clicks on RecyclerView items with their adapter position. Each child view gets the
 * shared clickListener when it is attached to the window, and the click looks up the child's
 * ViewHolder and passes the RecyclerView, position and view to itemClickListener.
 */
package app.editor.touch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.pictomoviecreat.R;

public class ItemTouchHandler {
    public final RecyclerView recyclerView;
    public ItemClickListener itemClickListener;
    public ItemCallback itemCallback;
    public RecyclerView.OnChildAttachStateChangeListener itemTouchListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // A child attached before itemClickListener is set gets no click listener until it is
            // attached again.
            if (ItemTouchHandler.this.itemClickListener != null) {
                view.setOnClickListener(ItemTouchHandler.this.clickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ItemClickListener listener = ItemTouchHandler.this.itemClickListener;
            if (listener != null) {
                RecyclerView recyclerView = ItemTouchHandler.this.recyclerView;
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // getAdapterPosition is -1 (NO_POSITION) while the holder's position is not known,
                // such as during pending adapter updates; that value is passed on as is.
                listener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };

    public interface ItemCallback {

    }

    public interface ItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View view);
    }

    public ItemTouchHandler(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Stores this handler on the RecyclerView under a resource id used as the tag key, so it
        // can be read back with getTag.
        recyclerView.setTag(R.anim.design_snackbar_out, this);
        this.recyclerView.addOnChildAttachStateChangeListener(this.itemTouchListener);
    }
}
