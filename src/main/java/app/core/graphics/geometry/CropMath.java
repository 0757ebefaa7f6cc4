/*
 * Computes a centered crop rectangle, reusing out or making a new one when out is null.
 */
package app.core.graphics.geometry;

import android.graphics.RectF;

public class CropMath {

    /**
     * The centered part of a srcWidth x srcHeight image with the destination's shape, as large as
     * fits: 200x100 into 50x50 gives 50,0,150,100. An empty destination gives the whole image.
     */
    public static RectF centerCrop(RectF out, int srcWidth, int srcHeight, float dstWidth, float dstHeight) {
        if (out == null) {
            out = new RectF();
        }
        out.set(0, 0, srcWidth, srcHeight);
        if (dstWidth > 0 && dstHeight > 0 && srcWidth > 0 && srcHeight > 0) {
            // The larger ratio keeps the cropped region inside the image: 100x200 into 160x90
            // gives scale 1.6 and a 100 x 56.25 region, inset 71.875 from top and bottom.
            float scale = Math.max(dstWidth / srcWidth, dstHeight / srcHeight);
            out.inset((srcWidth - dstWidth / scale) / 2, (srcHeight - dstHeight / scale) / 2);
        }
        return out;
    }
}
