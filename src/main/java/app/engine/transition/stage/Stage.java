/*
 * Holds the images of one part plus its bounds. setBounds hands the bounds to each image, and draw
 * slides a bounds-sized rectangle from the from offset to the to offset as st runs.
 */
package app.engine.transition.stage;

import android.graphics.RectF;

import app.engine.gl.DrawContext;
import app.engine.gl.GlCanvas;
import app.transition.ScaledImage;

import java.util.ArrayList;
import java.util.List;

/**
 * One part of a group effect: its image fills the bounds, moved from one offset to another (in
 * bounds widths and heights) as the effect runs.
 */
public class Stage {
    public float fromX;
    public float fromY;
    public float toX;
    public float toY;
    public List<ScaledImage> images = new ArrayList<>();
    public RectF bounds = new RectF();
    public RectF dest = new RectF();

    public Stage(float fromX, float fromY, float toX, float toY) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    public int getImageCount() {
        return 1;
    }

    public void setImages(List<ScaledImage> images) {
        // Stored as a copy, so later changes to the caller's list do not reach the stage.
        this.images = new ArrayList<>(images);
    }

    public void distribute() {
        for (ScaledImage image : images) {
            image.updateDestRect(bounds);
        }
    }

    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
        distribute();
    }

    public void draw(DrawContext context, float st) {
        for (ScaledImage image : images) {
            // Images whose texture is not ready are skipped for this frame.
            if (image.prepareTexture(context)) {
                // fromX -1 and toX 0 at st 0.5, with bounds 400 wide, give x -200.
                float x = (fromX + (toX - fromX) * st) * bounds.width();
                float y = (fromY + (toY - fromY) * st) * bounds.height();
                // dest starts at the origin, not at bounds.left or top, so only the offset places
                // it. The context must be a GlCanvas, and image.destRect goes in as the source
                // region in texture pixels.
                dest.set(0, 0, bounds.width(), bounds.height());
                dest.offset(x, y);
                ((GlCanvas) context).drawTexture(image.texture, image.destRect, dest);
            }
        }
    }

    public void release() {
        // Only forgets the images; their textures are not freed here.
        images.clear();
    }
}
