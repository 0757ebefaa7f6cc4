/*
 * Holds a texture, the full source size in sourceRect, and in destRect the part of the source to
 * draw for a given destination and scale type; prepareTexture() uploads the texture the first time
 * it is needed.
 */
package app.transition;

import android.graphics.Rect;
import android.graphics.RectF;
import app.core.graphics.geometry.CropMath;
import app.engine.gl.DrawContext;
import app.engine.gl.Texture;
import app.engine.util.ScaleType;

public class ScaledImage {
    public Texture texture;
    public Rect sourceRect = new Rect();
    public RectF destRect = new RectF();
    public ScaleType scaleType = ScaleType.CENTER_CROP;

    public void updateDestRect(RectF dest) {
        // Without a usable destination, the whole source is used.
        if (dest == null || dest.width() <= 0.0f || dest.height() <= 0.0f) {
            this.destRect.set(this.sourceRect);
            return;
        }
        // the first scale type crops to the destination, the next two keep the whole source
        switch (this.scaleType) {
            case CENTER_CROP:
                this.destRect.set(CropMath.centerCrop(null, this.sourceRect.width(), this.sourceRect.height(), dest.width(), dest.height()));
                return;
            case FIT_CENTER:
            case FIT_XY:
                break;
            // Other scale types leave destRect as it was.
            default:
                return;
        }
        this.destRect.set(this.sourceRect);
    }

    /**
     * Returns false when there is no texture or the upload did not finish, which callers treat as
     * nothing to draw this frame.
     */
    public boolean prepareTexture(DrawContext canvas) {
        if (this.texture == null) {
            return false;
        }
        if (this.texture.isLoaded()) {
            return true;
        }
        this.texture.upload(canvas);
        return this.texture.isLoaded();
    }

}
