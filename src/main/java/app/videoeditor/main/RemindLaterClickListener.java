/*
 * Handles the negative button of the rate prompt shown from the video player. The click only
 * dismisses the dialog and writes no preference.
 */
package app.videoeditor.main;

import android.content.DialogInterface;

import com.fendeno.pictomoviecreat.video_maker_videoPlay;

/**
 * "Remind me later" on the rate prompt: closes it without saving "checked", so it may show again.
 */
public class RemindLaterClickListener implements DialogInterface.OnClickListener {
    public final video_maker_videoPlay activity;

    public RemindLaterClickListener(video_maker_videoPlay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
