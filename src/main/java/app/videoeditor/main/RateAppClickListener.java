/*
 * Handles the positive button of the rate prompt shown from the video player: it stores the
 * choice, then hands off to the home screen's rateApp.
 */
package app.videoeditor.main;

import android.content.DialogInterface;

import com.fendeno.pictomoviecreat.video_maker_HomeActivirty;
import com.fendeno.pictomoviecreat.video_maker_MyApplication;
import com.fendeno.pictomoviecreat.video_maker_videoPlay;

/**
 * "OK,Lets go" on the rate prompt: saves "checked" so the prompt is not shown again, then opens
 * the app's store page.
 */
public class RateAppClickListener implements DialogInterface.OnClickListener {
    public final video_maker_videoPlay activity;

    public RateAppClickListener(video_maker_videoPlay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commit() writes the flag synchronously, so it is on disk before the store page takes the
        // user away.
        video_maker_MyApplication.prefsEditor.putBoolean("checked", true).commit();
        dialog.dismiss();
        video_maker_HomeActivirty.rateApp(activity);
    }
}
