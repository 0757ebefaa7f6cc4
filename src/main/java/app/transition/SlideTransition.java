/*
 * Moves between two fit effects on the GL canvas, and direction picks one of 16 layouts. In 1 to
 * 4, inner fades and rescales while outer slides in; in 5 to 8, both slide and inner shrinks; in 9
 * to 12, outer slides in as inner is pushed along; in 13 to 16, inner slides away over an outer
 * that stays still. Progress is eased first, and each frame is filled with inner's background
 * color.
 */
package app.transition;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import app.engine.gl.DrawContext;
import app.engine.gl.GlCanvas;

public class SlideTransition extends TransitionEffect<FitEffect, FitEffect> {

    /**
     * Paired with endScale in TransitionHelper.lerp to give inner's scale in directions 1 to 4.
     */
    public float startScale = 1.0f;

    /**
     * In directions 5 to 8 it is also paired with 0.1 for outer's scale.
     */
    public float endScale = 0.7f;

    /**
     * Eases st before any other use: with factor 1 it is 1 - (1 - t)^2, so t 0.5 becomes 0.75.
     */
    public TimeInterpolator interpolator = new DecelerateInterpolator(1.0f);

    /**
     * Values 1 to 16 pick a branch; any other value draws only the background fill.
     */
    public int direction;

    public SlideTransition(int direction, int time) {
        this.direction = direction;
        this.setDuration(time);
    }

    public void draw(DrawContext canvas, float st) {
        st = interpolator.getInterpolation(st);

        // An exception from the fill is printed, and the slide is still drawn.
        try {
            ((GlCanvas) canvas).fillRect(0.0f, 0.0f, this.bounds.width(), this.bounds.height(), this.inner.getBackgroundColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        GlCanvas glCanvas = (GlCanvas) canvas;
        // Each branch tests a distinct value, so at most one runs per frame. Under alpha 1 - st,
        // outer is drawn after a y offset of height * (1 - st), which reaches 0 at st 1.
        if (this.direction == 1) {
            glCanvas.save(-1);
            glCanvas.setAlpha(1.0f - st);
            float scale = TransitionHelper.lerp(this.endScale, this.startScale, st, this.startScale);
            TransitionHelper.drawScaledAndSave(this.inner, canvas, scale, glCanvas, -1);
            glCanvas.translate(0.0f, this.bounds.height() * (1.0f - st));
            this.outer.drawScaled(canvas, 1.0f);
            glCanvas.restore();
        }
        // Same as 1 with the y offset negated.
        if (this.direction == 2) {
            glCanvas.save(-1);
            glCanvas.setAlpha(1.0f - st);
            float scale = TransitionHelper.lerp(this.endScale, this.startScale, st, this.startScale);
            TransitionHelper.drawScaledAndSave(this.inner, canvas, scale, glCanvas, -1);
            glCanvas.translate(0.0f, this.bounds.height() * (-(1.0f - st)));
            this.outer.drawScaled(canvas, 1.0f);
            glCanvas.restore();
        }
        // Same layout on the x axis with a negative offset of bounds.height() * (1 - st).
        if (this.direction == 3) {
            glCanvas.save(-1);
            glCanvas.setAlpha(1.0f - st);
            float scale = TransitionHelper.lerp(this.endScale, this.startScale, st, this.startScale);
            TransitionHelper.drawScaledAndSave(this.inner, canvas, scale, glCanvas, -1);
            glCanvas.translate(this.bounds.height() * (-(1.0f - st)), 0.0f);
            this.outer.drawScaled(canvas, 1.0f);
            glCanvas.restore();
        }
        // Like 3 with a positive x offset.
        if (this.direction == 4) {
            glCanvas.save(-1);
            glCanvas.setAlpha(1.0f - st);
            float scale = TransitionHelper.lerp(this.endScale, this.startScale, st, this.startScale);
            TransitionHelper.drawScaledAndSave(this.inner, canvas, scale, glCanvas, -1);
            glCanvas.translate(this.bounds.height() * (1.0f - st), 0.0f);
            this.outer.drawScaled(canvas, 1.0f);
            glCanvas.restore();
        }
        // Outer, offset on x by height * (1 - st), is drawn at a lerp of endScale and 0.1. A
        // further -st * height translate comes before inner, drawn at scale 1 - 0.9 * st: 0.55 at
        // st 0.5 and 0.1 at st 1.
        if (this.direction == 5) {
            float scale = -0.9f;
            glCanvas.save(-1);
            glCanvas.translate(this.bounds.height() * (1.0f - st), 0.0f);
            float outerScale = TransitionHelper.lerp(this.endScale, 0.1f, st, 0.1f);
            TransitionHelper.drawScaledAndSave(this.outer, canvas, outerScale, glCanvas, -1);
            glCanvas.translate(this.bounds.height() * (0.0f - st), 0.0f);
            this.inner.drawScaled(canvas, 1.0f + (st * scale));
            glCanvas.restore();
        }
        // Like 5 on the y axis, with outer's offset starting negative and inner's extra translate
        // positive.
        if (this.direction == 6) {
            float scale = -0.9f;
            glCanvas.save(-1);
            glCanvas.translate(0.0f, this.bounds.height() * (0.0f - (1.0f - st)));
            float outerScale = TransitionHelper.lerp(this.endScale, 0.1f, st, 0.1f);
            TransitionHelper.drawScaledAndSave(this.outer, canvas, outerScale, glCanvas, -1);
            glCanvas.translate(0.0f, this.bounds.height() * (0.0f + st));
            this.inner.drawScaled(canvas, 1.0f + (st * scale));
            glCanvas.restore();
        }
        // Like 6 with the signs of both y offsets reversed.
        if (this.direction == 7) {
            float scale = -0.9f;
            glCanvas.save(-1);
            glCanvas.translate(0.0f, this.bounds.height() * (1.0f - st));
            float outerScale = TransitionHelper.lerp(this.endScale, 0.1f, st, 0.1f);
            TransitionHelper.drawScaledAndSave(this.outer, canvas, outerScale, glCanvas, -1);
            glCanvas.translate(0.0f, this.bounds.height() * (0.0f - st));
            this.inner.drawScaled(canvas, 1.0f + (st * scale));
            glCanvas.restore();
        }
        // Like 5 with the signs of both x offsets reversed.
        if (this.direction == 8) {
            float scale = -0.9f;
            glCanvas.save(-1);
            glCanvas.translate(this.bounds.height() * (0.0f - (1.0f - st)), 0.0f);
            float outerScale = TransitionHelper.lerp(this.endScale, 0.1f, st, 0.1f);
            TransitionHelper.drawScaledAndSave(this.outer, canvas, outerScale, glCanvas, -1);
            glCanvas.translate(this.bounds.height() * (0.0f + st), 0.0f);
            this.inner.drawScaled(canvas, 1.0f + (st * scale));
            glCanvas.restore();
        }
        // Outer at scale 1 moves from -height * (1 - st) on y to rest, and inner gets a further
        // +st * height translate, also at scale 1.
        if (this.direction == 9) {
            glCanvas.save(-1);
            glCanvas.translate(0.0f, this.bounds.height() * (0.0f - (1.0f - st)));
            TransitionHelper.drawScaledAndSave(this.outer, canvas, 1.0f, glCanvas, -1);
            glCanvas.translate(0.0f, this.bounds.height() * (0.0f + st));
            this.inner.drawScaled(canvas, 1.0f);
            glCanvas.restore();
        } else if (this.direction == 10) {
            glCanvas.save(-1);
            glCanvas.translate(0.0f, this.bounds.height() * (0.0f + (1.0f - st)));
            TransitionHelper.drawScaledAndSave(this.outer, canvas, 1.0f, glCanvas, -1);
            glCanvas.translate(0.0f, this.bounds.height() * (0.0f - st));
            this.inner.drawScaled(canvas, 1.0f);
            glCanvas.restore();
        } else if (this.direction == 11) {
            glCanvas.save(-1);
            glCanvas.translate(this.bounds.height() * (0.0f + (1.0f - st)), 0.0f);
            TransitionHelper.drawScaledAndSave(this.outer, canvas, 1.0f, glCanvas, -1);
            glCanvas.translate(this.bounds.height() * (0.0f - st), 0.0f);
            this.inner.drawScaled(canvas, 1.0f);
            glCanvas.restore();
        } else if (this.direction == 12) {
            glCanvas.save(-1);
            glCanvas.translate(this.bounds.height() * (0.0f - (1.0f - st)), 0.0f);
            TransitionHelper.drawScaledAndSave(this.outer, canvas, 1.0f, glCanvas, -1);
            glCanvas.translate(this.bounds.height() * (0.0f + st), 0.0f);
            this.inner.drawScaled(canvas, 1.0f);
            glCanvas.restore();
        }
        // Outer stays in place at scale 1, and only inner is translated by -st * height on y, a
        // full height at st 1.
        if (this.direction == 13) {
            glCanvas.save(-1);
            TransitionHelper.drawScaledAndSave(this.outer, canvas, 1.0f, glCanvas, -1);
            glCanvas.translate(0.0f, this.bounds.height() * (0.0f - st));
            this.inner.drawScaled(canvas, 1.0f);
            glCanvas.restore();
        } else if (this.direction == 14) {
            glCanvas.save(-1);
            TransitionHelper.drawScaledAndSave(this.outer, canvas, 1.0f, glCanvas, -1);
            glCanvas.translate(0.0f, this.bounds.height() * (0.0f + st));
            this.inner.drawScaled(canvas, 1.0f);
            glCanvas.restore();
        } else if (this.direction == 15) {
            glCanvas.save(-1);
            TransitionHelper.drawScaledAndSave(this.outer, canvas, 1.0f, glCanvas, -1);
            glCanvas.translate(this.bounds.height() * (0.0f - st), 0.0f);
            this.inner.drawScaled(canvas, 1.0f);
            glCanvas.restore();
        } else if (this.direction == 16) {
            glCanvas.save(-1);
            TransitionHelper.drawScaledAndSave(this.outer, canvas, 1.0f, glCanvas, -1);
            glCanvas.translate(this.bounds.height() * (0.0f + st), 0.0f);
            this.inner.drawScaled(canvas, 1.0f);
            glCanvas.restore();
        }
    }

    public void load() {
        super.load();
    }

    public void distribute() {
        // Only outer is distributed here.
        this.outer.distribute();
    }

    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
    }
}
