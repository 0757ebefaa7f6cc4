/*
 * Holds one bitmap, its source rectangle and alpha, and draws them as a texture over bounds. The
 * texture is made lazily on the first draw and recycled by release. The loading hooks do nothing,
 * so the segment always counts as ready, with zero images.
 */
package app.transition;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.engine.gl.DrawContext;
import app.engine.gl.GlCanvas;
import app.engine.gl.Texture;

/**
 * The frame overlay: a part of a bitmap drawn over the whole view, at an alpha.
 */
public class CoverSegment extends Effect<DrawContext> {
    public Bitmap bitmap;
    public RectF source = new RectF();
    public float alpha;
    public Texture texture;

    public void setCover(Bitmap bitmap, RectF source, float alpha) {
        // Frees the old texture so the next draw builds one from the new bitmap.
        release();
        this.bitmap = bitmap;
        // set copies the values, so the caller's RectF can change later without affecting this
        // one.
        this.source.set(source);
        this.alpha = alpha;
    }

    public void draw(DrawContext context, float st) {
        if (texture == null) {
            texture = new Texture(bitmap);
        }
        ((GlCanvas) context).drawTexture(texture, 0, alpha, source, bounds);
    }

    public CoverSegment clone() {
        CoverSegment copy = new CoverSegment();
        // The copy shares the bitmap but builds its own texture on its first draw.
        copy.setCover(bitmap, source, alpha);
        return copy;
    }

    public void release() {
        if (texture != null) {
            texture.recycle();
            texture = null;
        }
    }

    public boolean isReady() {
        return true;
    }

    public void load() {
    }

    public void distribute() {
    }

    public int getCount() {
        return 0;
    }
}
