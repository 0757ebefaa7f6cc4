/*
 * Builds the image list an effect draws, starting from a copy of its sources so that the effect's
 * own list is never changed.
 */
package app.engine.transition.selection;

import app.Timeline;
import app.transition.Effect;
import image.load.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks an effect's images: its own sources first, then the timeline's images that follow them,
 * round the list, up to the effect's count.
 */
public class Selector {

    public List<ImageLoader> select(Timeline timeline, Effect effect) {
        List<ImageLoader> chosen = new ArrayList<>(effect.sources);
        int count = effect.getCount();
        List<ImageLoader> images = timeline.images;
        // Filling resumes after the last source's place in images, or at 0 if that source is
        // absent. Images a, b, c with sources [b] and count 4 give b, c, a, b. Extra sources are
        // trimmed from the end.
        int next = chosen.isEmpty() ? 0 : images.indexOf(chosen.get(chosen.size() - 1)) + 1;
        while (chosen.size() < count && !images.isEmpty()) {
            chosen.add(images.get(next++ % images.size()));
        }
        while (chosen.size() > count) {
            chosen.remove(chosen.size() - 1);
        }
        return chosen;
    }
}
