/*
 * Applies the same label-row pattern to EffectCategory transition styles, labelled by each item's
 * title. setItemList must run first so that the list and the row's count agree.
 */
package com.fendeno.MovieMaker.video_maker_widget;

import android.content.Context;
import android.util.AttributeSet;

import app.videoeditor.effects.EffectCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The transition list, one entry per transition style; a tap hands the item to the
 * TransferCallback.
 */
public class video_maker_MovieTransferView extends video_maker_MovieMenuView {

    public List<EffectCategory> transfers = new ArrayList<>();
    public TransferCallback transferCallback;

    public video_maker_MovieTransferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemList(List<EffectCategory> items) {
        transfers = items;
        setLabels(items.size());
    }

    public void setTransferCallback(TransferCallback callback) {
        this.transferCallback = callback;
    }

    @Override
    public String label(int position) {
        return transfers.get(position).title;
    }

    @Override
    public void onItemClick(int position) {
        if (transferCallback != null) {
            // Taps only come from rows below count, so position is valid for transfers as long as
            // the list was set through setItemList.
            transferCallback.onTransferSelected(transfers.get(position));
        }
    }

    public interface TransferCallback {
        void onTransferSelected(EffectCategory item);
    }
}
