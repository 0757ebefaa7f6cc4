/*
 * Binds a list of EffectItem filters to the shared label row. setItemList replaces the list and
 * resizes the row, label reads each item's label, and a tap passes the matching item to the
 * FilterCallback.
 */
package com.fendeno.MovieMaker.video_maker_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.videoeditor.effects.EffectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter list, one entry per filter; a tap hands the item to the FilterCallback.
 */
public class video_maker_MovieFilterView extends video_maker_MovieMenuView {

    public List<EffectItem> filters = new ArrayList<>();
    public FilterCallback filterCallback;

    public video_maker_MovieFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemList(List<EffectItem> items) {
        // The list is kept by reference. Items added to it later are not shown until setLabels is
        // called again with the new size.
        filters = items;
        setLabels(items.size());
    }

    public void setFilterCallback(FilterCallback callback) {
        this.filterCallback = callback;
    }

    @Override
    public String label(int position) {
        return filters.get(position).label;
    }

    @Override
    public void onItemClick(int position) {
        if (filterCallback != null) {
            filterCallback.onFilterSelected(filters.get(position));
        }
    }

    public interface FilterCallback {
        void onFilterSelected(EffectItem item);
    }
}
