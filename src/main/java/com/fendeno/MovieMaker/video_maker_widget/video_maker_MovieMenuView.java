/*
 * Base class for horizontal label menus. It installs its own adapter, whose size is count and
 * whose text comes from the subclass's label. A tap stores the position in selected, redraws so
 * the highlight moves, then calls onItemClick. Subclasses must call setLabels whenever their data
 * changes.
 */
package com.fendeno.MovieMaker.video_maker_widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal row of labels, the common part of the filter and transfer menus. The chosen entry
 * is highlighted.
 */
public abstract class video_maker_MovieMenuView extends RecyclerView {

    /**
     * The number of rows the adapter reports. It stays 0 until setLabels is called, so the row is
     * empty before then.
     */
    public int count;
    /**
     * The highlighted position. It starts at 0, so the first entry shows as chosen before any tap.
     */
    public int selected;

    public video_maker_MovieMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView text = new TextView(parent.getContext());
                text.setGravity(Gravity.CENTER);
                text.setPadding(24, 24, 24, 24);
                text.setTextColor(Color.WHITE);
                return new ViewHolder(text) {
                };
            }

            @Override
            public void onBindViewHolder(final ViewHolder holder, int position) {
                TextView text = (TextView) holder.itemView;
                text.setText(label(position));
                text.setBackgroundColor(position == selected ? 0xFF3F51B5 : 0xFF424242);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time, not captured at bind time, so a
                        // recycled row reports the index it shows now.
                        selected = holder.getAdapterPosition();
                        // Rebinding every row clears the old highlight and paints the new one in
                        // the same pass.
                        getAdapter().notifyDataSetChanged();
                        onItemClick(selected);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
    }

    public void setLabels(int count) {
        this.count = count;
        getAdapter().notifyDataSetChanged();
    }

    public abstract String label(int position);

    public abstract void onItemClick(int position);

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
