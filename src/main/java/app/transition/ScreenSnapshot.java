/*
 * Freezes the preceding effect into a blurred still. load() takes the previous effect from the
 * host's cursor and holds off its release. The first draw renders that effect, reads the
 * framebuffer back, flips, downsamples and blurs it, and keeps the result as a texture. Later
 * draws reuse the texture with 1 - st passed to drawTexture, and release() lets the held effect
 * go.
 */
package app.transition;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import app.engine.gl.DrawContext;
import app.engine.gl.GlCanvas;
import app.engine.gl.Texture;
import app.engine.util.blur.Downsampler;
import app.engine.util.timing.Timing;
import java.nio.IntBuffer;

public class ScreenSnapshot extends TextureEffect {
    public Effect content;
    public ScaledImage image;

    public ScreenSnapshot(int duration) {
        setDuration(duration);
    }

    @Override
    public void draw(DrawContext canvas, float st) {
        if(content != null) {
            // Content is drawn in its final state every frame, underneath the snapshot.
            content.draw(canvas, 1.0f);
            if(image == null) {
                Texture texture = null;
                Bitmap bitmap = null;
                try {
                    int width = (int) bounds.width();
                    int height = (int) bounds.height();
                    // Size comes from bounds, truncated to whole pixels, and the read starts at
                    // the framebuffer origin.
                    int len = width * height;
                    IntBuffer buf = IntBuffer.allocate(len);
                    GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
                    int []bottomUp = buf.array();
                    int i;
                    int j;
                    int []pixels = new int[len];
                    // GL returns the rows bottom-up, flip them
                    for (i = 0; i < height; i++) {
                        for (j = 0; j < width; j++) {
                            // For a height of 4, GL row 0 lands in bitmap row 3 and row 3 in row
                            // 0.
                            pixels[(height - i - 1) * width + j] = bottomUp[i * width + j];
                        }
                    }
                    Bitmap snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    buf = IntBuffer.wrap(pixels);
                    snapshot.copyPixelsFromBuffer(buf);

                    float scale = 0.25f;
                    Downsampler downsampler = new Downsampler(snapshot, scale);
                    // The blur radius scales with the timing scale and the 0.25 downsample; a
                    // timing scale of 2 gives 2 * 10 * 0.25 = radius 5.
                    int radius = (int) (Timing.instance.getScale() * 10.0f * scale);
                    bitmap = downsampler.blur(radius);
                    try {
                        texture = new Texture(bitmap);
                        texture.opaque = false;
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                // Created even when allocation failed, so the capture is not retried and later
                // frames draw only the content.
                image = new ScaledImage();
                image.texture = texture;
                if(bitmap != null) {
                    image.sourceRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    image.destRect.set(image.sourceRect);
                }
            }
            if(image.texture != null) {
                ((GlCanvas) canvas).drawTexture(image.texture, 0, 1.0f - st, image.destRect, bounds);
            }
        }
    }

    @Override
    public boolean isReady() {
        // True only once the blurred texture exists and is uploaded; prepare() then skips load().
        if(image == null || image.texture == null || !image.texture.isLoaded()) {
            return false;
        }
        return true;
    }

    @Override
    public void reset() {

    }

    @Override
    public void load() {
        content = host.cursor.getPrevious(this);
        if(content != null) {
            // Clearing enabled makes the previous effect's releaseIfEnabled() do nothing while
            // this snapshot still draws it.
            content.enabled = false;
        }
    }

    @Override
    public void release() {
        if(content != null) {
            content.enabled = true;
            content.releaseIfEnabled();
            content = null;
        }
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public void distribute() {
    }

}
