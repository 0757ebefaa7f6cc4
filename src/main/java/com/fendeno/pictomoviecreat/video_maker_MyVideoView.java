/*
 * A VideoView that tells an optional PlayPauseListener when playback is started or paused. Each
 * call runs the base VideoView method first and then notifies the listener, if one is set, so the
 * listener sees the player after the change.
 */
package com.fendeno.pictomoviecreat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class video_maker_MyVideoView extends VideoView {
    public PlayPauseListener listener;

    public interface PlayPauseListener {
        void onPaused();

        void onStarted();
    }

    public video_maker_MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing null stops the callbacks, since start and pause check for a null listener.
     */
    public void setOnPlayPauseListner(PlayPauseListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (this.listener != null) {
            this.listener.onStarted();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (this.listener != null) {
            this.listener.onPaused();
        }
    }
}
