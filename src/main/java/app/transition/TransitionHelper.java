/*
 * Static helpers for transitions: a linear blend, and a scaled draw wrapped in the canvas's save
 * and restore.
 */
package app.transition;

import app.engine.gl.DrawContext;
import app.engine.gl.GlCanvas;

/**
 * Two small steps the transitions share: a scale that moves linearly with progress, and drawing
 * an effect at a scale between saved canvas states.
 */
public class TransitionHelper {

    /**
     * Goes from c at t 0 by (a - b) per unit of t: lerp(0.7, 1, t, 1) runs from 1 to 0.7.
     */
    public static float lerp(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }

    /**
     * Draws the effect at the scale in the state saved before, then starts a fresh saved state.
     */
    public static void drawScaledAndSave(FitEffect effect, DrawContext context, float scale, GlCanvas canvas, int flags) {
        effect.drawScaled(context, scale);
        // restore ends the state the caller saved, and save opens another with the same flags, so
        // the next draw starts from the earlier canvas state.
        canvas.restore();
        canvas.save(flags);
    }
}
