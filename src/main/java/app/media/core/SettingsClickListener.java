/*
 * Dialog button listener that cancels the dialog and opens the system details page for the
 * splash's own package. It starts that page for a result with request code 101, so the splash can
 * react when the user comes back.
 */
package app.media.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.fendeno.pictomoviecreat.video_maker_SplashActivity;

/**
 * "Take Me To SETTINGS": opens this app's settings page; the splash checks the permissions again
 * when it returns with request 101.
 */
public class SettingsClickListener implements DialogInterface.OnClickListener {
    public final video_maker_SplashActivity activity;

    public SettingsClickListener(video_maker_SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI built from getPackageName selects this app's page rather than another
        // one.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 101);
    }
}
