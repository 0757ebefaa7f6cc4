/*
 * Inflates the five-button bar into itself and acts as the one click listener for all five
 * buttons. Each button becomes a single call on the Callback that the host sets. Taps made before
 * setCallback is called are dropped.
 */
package com.fendeno.MovieMaker.video_maker_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fendeno.pictomoviecreat.R;

/**
 * The editor's menu bar: music, transition, filter, frame and save, each handed to the Callback.
 */
public class video_maker_MovieBottomView extends LinearLayout implements View.OnClickListener {

    public Callback callback;

    public video_maker_MovieBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.movie_bottom_view, this, true);
        findViewById(R.id.menu_music).setOnClickListener(this);
        findViewById(R.id.menu_transfer).setOnClickListener(this);
        findViewById(R.id.menu_filter).setOnClickListener(this);
        findViewById(R.id.menu_frame).setOnClickListener(this);
        findViewById(R.id.menu_save).setOnClickListener(this);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // With no callback set, a tap does nothing rather than throw.
        if (callback == null) return;
        int id = v.getId();
        if (id == R.id.menu_music) {
            // The music button maps to showMainMenu.
            callback.showMainMenu();
        } else if (id == R.id.menu_transfer) {
            callback.showTransferMenu();
        } else if (id == R.id.menu_filter) {
            callback.showFilterMenu();
        } else if (id == R.id.menu_frame) {
            callback.showFrameMenu();
        } else {
            // Every id not matched above goes here. In the shown wiring that is only menu_save,
            // but any button added later with this listener lands here too unless it gets its own
            // branch.
            callback.goNext();
        }
    }

    public interface Callback {
        void showMainMenu();

        void goNext();

        void showFilterMenu();

        void showFrameMenu();

        void showTransferMenu();
    }
}
