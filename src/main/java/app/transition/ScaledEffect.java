/*
 * Base for effects that show a single image. distribute picks the first target's ScaledImage, sets
 * its scale type and fits it to bounds. The effect is ready once that image has a texture.
 */
package app.transition;

import app.engine.util.ScaleType;

/**
 * Shows one image, laid out by its scale type.
 */
public abstract class ScaledEffect extends LoadingEffect {
    public ScaledImage image;
    public ScaleType scaleType = ScaleType.CENTER_CROP;

    public ScaledEffect(int duration) {
        super(duration);
    }

    public void distribute() {
        // With no targets, image stays null and visible is left unchanged.
        image = targets.isEmpty() ? null : images.get(targets.get(0));
        if (image != null) {
            image.scaleType = scaleType;
            image.updateDestRect(bounds);
            visible = true;
        }
    }

    public boolean isReady() {
        return image != null && image.texture != null;
    }

    public int getCount() {
        return 1;
    }
}
