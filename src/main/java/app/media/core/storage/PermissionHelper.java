/*
 * Plain holder of one Context, passed in at construction; it has no behaviour of its own.
 */
package app.media.core.storage;

import android.content.Context;

/**
 * Holds the context whose storage permission video_maker_MyApplication checks before loading images.
 */
public class PermissionHelper {
    public Context context;

    public PermissionHelper(Context context) {
        this.context = context;
    }
}
