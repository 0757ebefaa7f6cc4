/*
 * Draws a two-layer transition: the outer effect is zoomed by a scale interpolated between
 * outerStart and outerEnd, then the inner effect and its background are drawn on top at a scale
 * between innerStart and innerEnd.
 */
package app.transition;

import android.opengl.GLES20;
import app.engine.gl.DrawContext;
import app.engine.gl.GlCanvas;

public class ScaleFadeTransition extends TransitionEffect<ScaleTransition, ScaleTransition> {
    public float innerStart;
    public float innerEnd;
    public float outerStart;
    public float outerEnd;

    public ScaleFadeTransition(int time, float innerStart, float innerEnd, float outerStart, float outerEnd) {
        this.innerStart = innerStart;
        this.innerEnd = innerEnd;
        this.outerStart = outerStart;
        this.outerEnd = outerEnd;
        setDuration(time);
    }

    /**
     * Does nothing; this effect deals out no images itself.
     */
    public void distribute() {
    }

    public void draw(DrawContext canvas, float st) {
        // Clears the color buffer each frame so nothing from the previous frame remains under
        // outer.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        float scale = TransitionHelper.lerp(this.outerEnd, this.outerStart, st, this.outerStart);
        this.outer.drawScaled(canvas, scale);
        scale = TransitionHelper.lerp(this.innerEnd, this.innerStart, st, this.innerStart);
        GlCanvas glCanvas = (GlCanvas) canvas;
        // The save confines the fade to inner. Inner and its background are drawn last, over
        // outer, and fade out as st goes from 0 to 1.
        glCanvas.save(-1);
        glCanvas.setAlpha(1.0f - st);
        this.inner.drawBackground(canvas);
        this.inner.drawScaled(canvas, scale);
        glCanvas.restore();
    }
}
