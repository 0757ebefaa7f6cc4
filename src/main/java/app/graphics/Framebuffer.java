/*
 * init makes a texture with no data at the given size and attaches it as the colour target of a
 * new framebuffer; release deletes both.
 */
package app.graphics;

import android.opengl.GLES20;

import app.engine.gl.Texture;

/**
 * An off-screen target backed by an RGBA texture.
 */
public class Framebuffer {
    public int framebufferId;
    public int textureId;
    public int width;
    public int height;

    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        textureId = Texture.createTexture();
        // Null data only allocates storage, which goes to the texture createTexture left bound.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        framebufferId = ids[0];
        int[] previous = new int[1];
        // The previous binding is saved and rebound, so init does not change where the caller
        // draws.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
    }

    public void release() {
        // Guarded on the framebuffer id, so a second call does nothing; the GL calls here need the
        // creating context to be current.
        if (framebufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            framebufferId = 0;
            textureId = 0;
        }
    }
}
