/*
 * Checks that a bitmap exists, is not recycled and has a nonzero size.
 */
package app.engine.util;

import android.graphics.Bitmap;

public class BitmapUtils {

    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }
}
