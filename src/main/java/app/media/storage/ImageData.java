/*
 * Describes one image with its path, folder name and a count that starts at zero.
 */
package app.media.storage;

import android.text.TextUtils;

public class ImageData {
    public String imagePath;
    public String folderName;
    public int imageCount = 0;

    @Override
    public String toString() {
        // With a null or empty imagePath, this falls back to Object's default toString.
        if (TextUtils.isEmpty(imagePath)) return super.toString();
        return "ImageData { imagePath=" + imagePath + ","
                + "folderName=" + folderName + ","
                + "imageCount=" + imageCount + " }";
    }
}
