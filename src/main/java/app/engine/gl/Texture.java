/*
 * Wraps a bitmap for GL. upload creates a linear-filtered, edge-clamped texture from it, and
 * recycle deletes that texture. An id of 0 means nothing is on the GPU.
 */
package app.engine.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A bitmap uploaded once as a GL texture; the bitmap is let go after the upload.
 */
public class Texture {
    public Bitmap bitmap;
    public int id;
    /**
     * Size and opacity are read at construction, so they remain available after the bitmap is
     * dropped.
     */
    public int width;
    public int height;
    public boolean opaque;

    public Texture(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.opaque = !bitmap.hasAlpha();
    }

    public boolean isLoaded() {
        return id != 0;
    }

    public void upload(DrawContext context) {
        if (bitmap == null) {
            // After recycle there is no bitmap, so this returns and id stays 0.
            return;
        }
        id = createTexture();
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap = null;
    }

    public static int createTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        // The new texture is left bound, which the texImage2D calls that follow rely on.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamping with no mipmaps lets GLES 2.0 sample textures whose sides are not powers of
        // two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return ids[0];
    }

    public void recycle() {
        if (id != 0) {
            GLES20.glDeleteTextures(1, new int[]{id}, 0);
            id = 0;
        }
        bitmap = null;
    }
}
