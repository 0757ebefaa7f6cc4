/*
 * Pads RecyclerView items horizontally by a fixed pixel amount, so adjacent items in a row sit one
 * gap apart; drawing is left to the default.
 */
package app.videoeditor.effects;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the first item gets a left gap; every item gets a right gap
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = spacing;
        }
        outRect.right = spacing;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
