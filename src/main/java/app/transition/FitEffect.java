/*
 * Draws one image letterboxed inside the effect's bounds. updateFitBounds() turns the image's
 * aspect ratio and the view size into fitBounds, and drawScaled() maps that rectangle onto the GL
 * canvas over a solid background, optionally zoomed about its center. fitBounds is recomputed when
 * bounds change and after images are distributed.
 */
package app.transition;

import android.graphics.Matrix;
import android.graphics.RectF;
import app.engine.gl.DrawContext;
import app.engine.gl.GlCanvas;
import app.engine.util.ScaleType;

public class FitEffect extends ScaledEffect {
    /**
     * drawBackground() fills a nonzero value behind the image; zero turns the fill off.
     */
    public int backgroundColor = 13487566;
    public Matrix matrix = new Matrix();
    public RectF fitBounds = new RectF();
    public RectF scaledBounds = new RectF();

    public FitEffect(int time) {
        super(time);
        this.scaleType = ScaleType.FIT_CENTER;
    }

    /**
     * Draws nothing until the image exists and its texture has been uploaded. A scale other than 1
     * zooms fitBounds about its own center into scaledBounds; for example, scale 0.5 on fitBounds
     * 250,0,750,500 gives 375,125,625,375.
     */
    public void drawScaled(DrawContext canvas, float scale) {
        if (this.image != null && this.image.prepareTexture(canvas)) {
            if (scale != 1.0f) {
                this.matrix.setScale(scale, scale, this.fitBounds.centerX(), this.fitBounds.centerY());
                this.matrix.mapRect(this.scaledBounds, this.fitBounds);
                ((GlCanvas) canvas).drawTexture(this.image.texture, this.image.destRect, this.scaledBounds);
                return;
            }
            ((GlCanvas) canvas).drawTexture(this.image.texture, this.image.destRect, this.fitBounds);
        }
    }

    public void distribute() {
        super.distribute();
        updateFitBounds();
    }

    /**
     * Skips work while there is no image or the bounds have zero width or height. The result is in
     * view coordinates that start at 0,0, not at bounds.left and bounds.top.
     */
    public final void updateFitBounds() {
        if (this.image != null && this.bounds.width() != 0.0f && this.bounds.height() != 0.0f) {
            RectF fit = this.fitBounds;
            int imageWidth = (int) this.image.destRect.width();
            int imageHeight = (int) this.image.destRect.height();
            int viewWidth = (int) this.bounds.width();
            int viewHeight = (int) this.bounds.height();
            if (fit == null) {
                fit = new RectF();
            }
            float viewRatio = (float) viewWidth / viewHeight;
            float imageRatio = (float) imageWidth / imageHeight;
            // Ratios within 0.01 of each other fill the whole view. For a 1000x500 view (ratio
            // 2.0) and an 800x800 image (ratio 1.0) the last branch runs: halfWidth is 250, so
            // fitBounds becomes 250,0,750,500.
            if (Math.abs(viewRatio - imageRatio) < 0.01) {
                fit.left = 0.0f;
                fit.top = 0.0f;
                fit.right = viewWidth;
                fit.bottom = viewHeight;
            } else if (imageRatio > viewRatio) {
                // image is wider than the view: fill the width, center vertically
                float width = viewWidth;
                fit.left = 0.0f;
                fit.right = width;
                int centerY = viewHeight / 2;
                int halfHeight = (int) (width / imageRatio) / 2;
                fit.top = centerY - halfHeight;
                fit.bottom = centerY + halfHeight;
            } else {
                // image is taller than the view: fill the height, center horizontally
                float height = viewHeight;
                int centerX = viewWidth / 2;
                int halfWidth = (int) (imageRatio * height) / 2;
                fit.left = centerX - halfWidth;
                fit.right = centerX + halfWidth;
                fit.top = 0.0f;
                fit.bottom = height;
            }
        }
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public void draw(DrawContext canvas, float st) {
        if (this.visible) {
            drawBackground(canvas);
            drawScaled(canvas, 1.0f);
        }
    }

    public void drawBackground(DrawContext canvas) {
        if (this.backgroundColor != 0) {
            ((GlCanvas) canvas).fillRect(0.0f, 0.0f, this.bounds.width(), this.bounds.height(), this.backgroundColor);
        }
    }

    public void release() {
        super.release();
    }

    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        updateFitBounds();
    }

}
