/*
 * Decodes one image file in two passes, bounds first and then pixels at a power-of-two sample
 * size, reporting start, bitmap or error to the listener on the calling thread.
 */
package image.load;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One photo of the timeline: decodes its file, sampled down to about maxSize, and tells the
 * listener. loadId is the id of the last load asked for, 0 before any.
 */
public class ImageLoader {
    public static int maxSize = 1080;
    public String path;
    public int loadId;

    public interface LoadListener {
        void onStart(ImageLoader loader);

        void onLoaded(ImageLoader loader, Bitmap bitmap);

        void onError(ImageLoader loader, LoadError error);
    }

    public ImageLoader(String path) {
        this.path = path;
    }

    public void load(int id, LoadListener listener) {
        loadId = id;
        listener.onStart(this);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int size = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles while the halved side still reaches maxSize: a 4000 px side gives 4000/2 = 2000
        // ≥ 1080, then 4000/4 = 1000 < 1080, so sample 2 and a 2000 px result.
        while (size / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable file gives size 0, so the loop is skipped and this decode yields null.
        if (bitmap == null) {
            listener.onError(this, new LoadError("cannot decode " + path));
        } else {
            listener.onLoaded(this, bitmap);
        }
    }
}
