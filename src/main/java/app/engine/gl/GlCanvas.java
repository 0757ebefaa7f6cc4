/*
 * Every draw maps a shared unit quad through projectionMatrix, the top stack matrix and a per-call
 * translate-and-scale, then runs either the textured or the solid-colour program. Textures are
 * uploaded the first time they are drawn. restoreState and prepareState bracket a filter pass.
 */
package app.engine.gl;

import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.gl.util.GlUtil;
import app.graphics.Framebuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws textures and filled rectangles with GLES 2.0, in view pixels through a matrix stack
 * (save/restore also keep the alpha). Programs are made on first use and again after release().
 */
public class GlCanvas implements DrawContext {
    /**
     * Nested saves must stay below this depth, because matrices and alphas hold one slot per
     * level.
     */
    public static final int MAX_SAVES = 32;

    /**
     * aPos is the unit square, and uTexRect holds the texture origin (xy) and size (zw), so a
     * negative size reads the texture backwards.
     */
    static final String VERTEX = "uniform mat4 uMvp;\nuniform vec4 uTexRect;\nattribute vec2 aPos;\n"
            + "varying vec2 vTex;\nvoid main() {\n  vTex = uTexRect.xy + aPos * uTexRect.zw;\n"
            + "  gl_Position = uMvp * vec4(aPos, 0.0, 1.0);\n}\n";
    /**
     * All four channels are scaled by uAlpha, which gives premultiplied output matching the ONE,
     * ONE_MINUS_SRC_ALPHA blend.
     */
    static final String TEXTURE_FRAGMENT = "precision mediump float;\nvarying vec2 vTex;\n"
            + "uniform sampler2D uTexture;\nuniform float uAlpha;\n"
            + "void main() {\n  gl_FragColor = texture2D(uTexture, vTex) * uAlpha;\n}\n";
    static final String COLOR_FRAGMENT = "precision mediump float;\nuniform vec4 uColor;\n"
            + "void main() {\n  gl_FragColor = uColor;\n}\n";

    public int width;
    public int height;
    /**
     * Column-major matrices stored back to back; matrixOffset is the start of the top one, and the
     * bottom one begins as identity.
     */
    public float[] matrices = new float[16 * MAX_SAVES];
    public int matrixOffset;
    public float[] projectionMatrix = new float[16];
    /** Render targets; the bottom one, null, is the surface. */
    public List<Framebuffer> targetStack = new ArrayList<>();
    /**
     * alphas[i] holds the alpha that was in force when level i was saved.
     */
    public float[] alphas = new float[MAX_SAVES];
    public float alpha = 1.0f;

    public int textureProgram;
    public int colorProgram;
    /**
     * Corners (0,0), (1,0), (0,1), (1,1) drawn as a triangle strip: eight floats in 32 direct
     * bytes that GL reads in native order.
     */
    public FloatBuffer quad;
    public float[] mvp = new float[16];
    public float[] model = new float[16];
    public float[] temp = new float[16];

    public GlCanvas() {
        targetStack.add(null);
        Matrix.setIdentityM(matrices, 0);
        Matrix.setIdentityM(projectionMatrix, 0);
        quad = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(new float[]{0, 0, 1, 0, 0, 1, 1, 1}).position(0);
    }

    /**
     * Puts the current context's GL state as the canvas draws: no depth test, premultiplied
     * blending.
     */
    public static void reset() {
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void save(int flags) {
        // Copying the top matrix into the next slot lets later translates change only the copy.
        // Example: alpha 0.5 at offset 0 is stored in alphas[0], and the matching restore moves
        // back to offset 0 and reads it again.
        System.arraycopy(matrices, matrixOffset, matrices, matrixOffset + 16, 16);
        alphas[matrixOffset / 16] = alpha;
        matrixOffset += 16;
    }

    public void restore() {
        matrixOffset -= 16;
        alpha = alphas[matrixOffset / 16];
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void translate(float x, float y) {
        // Post-multiplies the top matrix, so the shift is in the current coordinates and is undone
        // by restore.
        Matrix.translateM(matrices, matrixOffset, x, y, 0);
    }

    public void drawTexture(Texture texture, RectF src, RectF dst) {
        drawTexture(texture, 0, alpha, src, dst);
    }

    /**
     * Draws the src part (texture pixels) of the texture into dst at the alpha; flags is 0 for a
     * plain draw. A texture not yet on the GPU is uploaded first.
     */
    public void drawTexture(Texture texture, int flags, float alpha, RectF src, RectF dst) {
        if (!texture.isLoaded()) {
            texture.upload(this);
        }
        // An opaque texture drawn fully opaque needs no blending; blending is switched back on
        // afterwards whatever its earlier state.
        if (texture.opaque && alpha >= 1.0f) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        float w = texture.width;
        float h = texture.height;
        // src is divided by the texture size: a 256 x 256 region of a 512 x 256 texture gives u 0,
        // v 0, du 0.5, dv 1.
        drawQuad(texture.id, src.left / w, src.top / h, src.width() / w, src.height() / h, alpha,
                dst.left, dst.top, dst.width(), dst.height());
        GLES20.glEnable(GLES20.GL_BLEND);
    }

    /**
     * Draws a framebuffer's picture; it was drawn through this canvas, so its rows run upwards.
     */
    public void drawFramebuffer(Framebuffer framebuffer, int x, int y, int w, int h) {
        // v 1 with dv -1 reads from the top row down; the canvas alpha is not applied here.
        drawQuad(framebuffer.textureId, 0, 1, 1, -1, 1.0f, x, y, w, h);
    }

    /**
     * Fills with the color's red, green and blue at the canvas alpha.
     */
    public void fillRect(float x, float y, float w, float h, int color) {
        ensurePrograms();
        GLES20.glUseProgram(colorProgram);
        // The colour's own alpha is ignored and the channels are premultiplied: 0xFFFF8000 at
        // alpha 0.5 gives about 0.5, 0.25, 0, 0.5.
        GLES20.glUniform4f(GLES20.glGetUniformLocation(colorProgram, "uColor"), Color.red(color) / 255f * alpha,
                Color.green(color) / 255f * alpha, Color.blue(color) / 255f * alpha, alpha);
        draw(colorProgram, 0, 0, 1, 1, x, y, w, h);
    }

    public void drawQuad(int textureId, float u, float v, float du, float dv, float alpha,
                         float x, float y, float w, float h) {
        ensurePrograms();
        GLES20.glUseProgram(textureProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(textureProgram, "uTexture"), 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(textureProgram, "uAlpha"), alpha);
        draw(textureProgram, u, v, du, dv, x, y, w, h);
    }

    public void draw(int program, float u, float v, float du, float dv, float x, float y, float w, float h) {
        Matrix.setIdentityM(model, 0);
        // Translate then scale maps the unit quad onto x, y, w, h. With 10, 20, 100, 50 the far
        // corner lands at 110, 70 before the stack and projection apply.
        Matrix.translateM(model, 0, x, y, 0);
        Matrix.scaleM(model, 0, w, h, 1);
        Matrix.multiplyMM(temp, 0, matrices, matrixOffset, model, 0);
        Matrix.multiplyMM(mvp, 0, projectionMatrix, 0, temp, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, mvp, 0);
        GLES20.glUniform4f(GLES20.glGetUniformLocation(program, "uTexRect"), u, v, du, dv);
        int position = GLES20.glGetAttribLocation(program, "aPos");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, quad);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void ensurePrograms() {
        // Both programs are made together, so only textureProgram needs checking.
        if (textureProgram == 0) {
            textureProgram = GlUtil.createProgram(VERTEX, TEXTURE_FRAGMENT);
            colorProgram = GlUtil.createProgram(VERTEX, COLOR_FRAGMENT);
        }
    }

    /**
     * Leaves GL as a filter pass expects it: no program, no blending.
     */
    public void restoreState() {
        GLES20.glUseProgram(0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Takes the canvas state back after a filter pass.
     */
    public void prepareState() {
        // width and height must already hold the surface size; this puts back the canvas viewport
        // in place of the one the pass set.
        GLES20.glViewport(0, 0, width, height);
        reset();
    }

    public void release() {
        // Programs belong to the GL context that was current when they were made, so this must run
        // with that context current. Zeroing the ids makes ensurePrograms rebuild them.
        if (textureProgram != 0) {
            GLES20.glDeleteProgram(textureProgram);
            GLES20.glDeleteProgram(colorProgram);
            textureProgram = 0;
            colorProgram = 0;
        }
    }
}
