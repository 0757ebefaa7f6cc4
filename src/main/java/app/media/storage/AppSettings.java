/*
 * Keeps a Context for settings access, and its constructor obtains the default shared preferences
 * for that context.
 */
package app.media.storage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Suppresses lint's API-level check for the whole class.
 */
@SuppressLint("NewApi")
public class AppSettings {

    public Context context;

    static {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
    }

    public AppSettings(Context context) {

        this.context = context;
        PreferenceManager.getDefaultSharedPreferences(context);
    }
}
