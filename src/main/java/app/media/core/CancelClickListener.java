/*
 * Dialog button listener that cancels the dialog and then finishes the splash activity it was
 * built with, so pressing it ends the splash screen.
 */
package app.media.core;

import android.content.DialogInterface;

import com.fendeno.pictomoviecreat.video_maker_SplashActivity;

/**
 * "Cancle" on the settings dialog: without storage permission the app cannot go on, so the splash
 * closes.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    public final video_maker_SplashActivity activity;

    public CancelClickListener(video_maker_SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // This runs after cancel, so the dialog is gone before the activity closes.
        activity.finish();
    }
}
