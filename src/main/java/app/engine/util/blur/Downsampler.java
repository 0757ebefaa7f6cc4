/*
 * The constructor shrinks the source once. blur then reads those pixels, runs a horizontal average
 * that transposes, runs it again on the transposed array, and returns a new bitmap at the reduced
 * size.
 */
package app.engine.util.blur;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap at a smaller size: a box blur across and then down.
 */
public class Downsampler {
    public Bitmap bitmap;

    public Downsampler(Bitmap source, float scale) {
        // Each side is at least 1 pixel: scale 0.25 turns 1000 x 600 into 250 x 150.
        bitmap = Bitmap.createScaledBitmap(source, Math.max(1, (int) (source.getWidth() * scale)),
                Math.max(1, (int) (source.getHeight() * scale)), true);
    }

    public Bitmap blur(int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The second pass swaps w and h, so it averages the original columns and transposes the
        // picture back.
        pixels = pass(pass(pixels, w, h, radius), h, w, radius);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each row over 2 * radius + 1 pixels and writes it transposed, so two passes give
     * the picture back the right way round.
     */
    static int[] pass(int[] in, int w, int h, int radius) {
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut at the edges and n counts what remains: radius 2 at x 0
                // averages 3 pixels, and radius 0 copies each pixel.
                for (int i = Math.max(0, x - radius); i <= Math.min(w - 1, x + radius); i++, n++) {
                    int c = in[y * w + i];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                out[x * h + y] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        return out;
    }
}
