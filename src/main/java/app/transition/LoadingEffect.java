/*
 * Loads one texture per target loader and tracks completion. load() maps each target to an empty
 * ScaledImage and starts its load with this object as listener, and each success or error callback
 * adds one to loadedCount. Once the count matches the map size, checkLoaded() reports to the
 * listener and, if every image got a texture, passes the images to distribute().
 */
package app.transition;

import android.graphics.Bitmap;
import app.engine.gl.Texture;
import image.load.ImageLoader;
import image.load.LoadError;
import app.engine.util.BitmapUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class LoadingEffect extends TextureEffect implements ImageLoader.LoadListener {
    /**
     * Keyed by loader, so a loader listed twice in targets shares one entry.
     */
    public Map<ImageLoader, ScaledImage> images;
    public int loadedCount;

    public LoadingEffect(int duration) {
        images = new HashMap<>();
        this.duration = duration;
    }

    public LoadingEffect() {
        images = new HashMap<>();
    }

    @Override
    public void setSources(List<ImageLoader> list) {
        super.setSources(list);
        loadedCount = 0;
    }

    public void load() {
        // Recycles textures from a previous load before the map entries holding them are
        // discarded.
        release();
        images.clear();
        for (ImageLoader imageLoader : targets) {
            images.put(imageLoader, new ScaledImage());
        }
        loadedCount = 0;
        for (ImageLoader imageLoader : targets) {
            imageLoader.load(4, this);
        }
    }

    public void release() {
        for (ScaledImage image : images.values()) {
            if (image.texture != null) {
                image.texture.recycle();
                image.texture = null;
            }
        }
    }

    public final void checkLoaded() {
        if (loadedCount != images.size()) {
            return;
        }
        // Success needs a texture on every image; an invalid bitmap leaves its texture null and
        // fails the whole load.
        boolean success = true;
        for (ScaledImage image : images.values()) {
            if (image.texture == null) {
                success = false;
                break;
            }
        }
        if (listener != null) {
            listener.onComplete(success);
        }
        if (success) {
            distribute();
        }
    }

    @Override
    public void onStart(ImageLoader imageLoader) {
    }

    @Override
    public void onLoaded(ImageLoader imageLoader, Bitmap bitmap) {
        loadedCount++;
        ScaledImage scaledImage = images.get(imageLoader);
        if (scaledImage == null) {
            return;
        }
        if (BitmapUtils.isValid(bitmap)) {
            scaledImage.texture = new Texture(bitmap);
            scaledImage.sourceRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            scaledImage.updateDestRect(this.bounds);
        }
        checkLoaded();
    }

    @Override
    public void onError(ImageLoader sourceImage, LoadError cause) {
        loadedCount++;
        checkLoaded();
    }

    /**
     * Also refits each image's destRect to the new bounds.
     */
    public void setBounds(int left, int top, int right, int bottom) {
        this.bounds.set(left, top, right, bottom);
        for (ScaledImage image : images.values()) {
            image.updateDestRect(this.bounds);
        }
    }
}
