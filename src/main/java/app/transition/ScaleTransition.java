/*
 * Fit effect that zooms its image linearly from startScale to endScale as progress goes from 0 to
 * 1.
 */
package app.transition;

import app.engine.gl.DrawContext;

public class ScaleTransition extends FitEffect {
    public float progress;
    public float startScale;
    public float endScale;

    public ScaleTransition(int time, float startScale, float endScale) {
        super(time);
        this.startScale = startScale;
        this.endScale = endScale;
    }

    public void drawScaled(DrawContext canvas, float scale) {
        super.drawScaled(canvas, scale);
    }

    public void distribute() {
        super.distribute();
    }

    public void draw(DrawContext canvas, float st) {
        // Records st before the visibility check, so progress updates even while the effect is
        // hidden.
        this.progress = st;
        if (this.visible) {
            super.drawBackground(canvas);
            // With startScale 1.0, endScale 1.2 and progress 0.5, this draws at 1.0 + 0.2 * 0.5 =
            // 1.1.
            super.drawScaled(canvas, this.startScale + ((this.endScale - this.startScale) * this.progress));
        }
    }

    public void drawBackground(DrawContext canvas) {
        super.drawBackground(canvas);
    }

}
