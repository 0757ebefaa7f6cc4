/*
 * Describes one slideshow style by kind and slide direction, and builds a Timeline from image
 * paths. Every photo gets a show segment: a zooming ScaleTransition for ZOOM, a FitEffect for any
 * other kind. Between neighbouring photos it adds a transition segment chosen by kind. show is the
 * shared step that binds an effect to a single image source.
 */
package app.render;

import app.Timeline;
import app.engine.gl.DrawContext;
import app.engine.transition.stage.Stage;
import app.transition.Effect;
import app.transition.FitEffect;
import app.transition.GroupEffect;
import app.transition.ScaleFadeTransition;
import app.transition.ScaleTransition;
import app.transition.ScreenSnapshot;
import app.transition.SlideTransition;
import app.videoeditor.effects.EffectCategory;
import image.load.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A transition style: turns the chosen photos into the timeline's segments, each photo shown for
 * photoDuration and a transition of its kind between two photos.
 */
public class EffectFilter {
    public static final int ZOOM = 0;
    public static final int SCALE_FADE = 1;
    public static final int SLIDE = 2;
    public static final int BLUR = 3;
    public static final int GROUP = 4;

    /**
     * One of the five kind constants; any other value falls to the default case in transition.
     */
    public int kind;
    /** The SlideTransition direction, 1 to 16. */
    public int direction;
    /**
     * Milliseconds each photo is held; transitionDuration is the length of each in-between
     * segment.
     */
    public int photoDuration = 2000;
    public int transitionDuration = 1000;

    public EffectFilter(int kind, int direction) {
        this.kind = kind;
        this.direction = direction;
    }

    /**
     * The styles the transition menu offers.
     */
    public static List<EffectCategory> categories() {
        List<EffectCategory> list = new ArrayList<>();
        list.add(new EffectCategory(0, "Zoom", new EffectFilter(ZOOM, 0)));
        list.add(new EffectCategory(1, "Fade", new EffectFilter(SCALE_FADE, 0)));
        // The sixteen slide entries come after Zoom and Fade, so their ids run 2 to 17, Blur gets
        // 18 and Push gets 19. Each id is list.size() before its add.
        for (int direction = 1; direction <= 16; direction++) {
            list.add(new EffectCategory(list.size(), "Slide " + direction, new EffectFilter(SLIDE, direction)));
        }
        list.add(new EffectCategory(list.size(), "Blur", new EffectFilter(BLUR, 0)));
        list.add(new EffectCategory(list.size(), "Push", new EffectFilter(GROUP, 0)));
        return list;
    }

    public Timeline<DrawContext> createTimeline(List<String> paths) {
        Timeline<DrawContext> timeline = new Timeline<>();
        // All loaders are created first, so a transition can reference the next photo's loader
        // before that photo's own show segment is added.
        for (String path : paths) {
            timeline.images.add(new ImageLoader(path));
        }
        for (int i = 0; i < paths.size(); i++) {
            ImageLoader image = timeline.images.get(i);
            timeline.add(show(kind == ZOOM ? new ScaleTransition(photoDuration, 1.0f, 1.15f) : new FitEffect(photoDuration), image));
            // There is no transition after the last photo: three photos give show, transition,
            // show, transition, show, which is five segments.
            if (i + 1 < paths.size()) {
                timeline.add(transition(image, timeline.images.get(i + 1)));
            }
        }
        return timeline;
    }

    public Effect<DrawContext> transition(ImageLoader from, ImageLoader to) {
        int time = transitionDuration;
        switch (kind) {
            case SCALE_FADE:
                // Inner and outer are ScaleTransitions from 1.0 to 1.0, so the photos themselves
                // do not zoom; any movement comes from the fade transition's own parameters.
                ScaleFadeTransition fade = new ScaleFadeTransition(time, 1.0f, 1.3f, 0.8f, 1.0f);
                fade.inner = show(new ScaleTransition(time, 1.0f, 1.0f), from);
                fade.outer = show(new ScaleTransition(time, 1.0f, 1.0f), to);
                return fade;
            case SLIDE:
                SlideTransition slide = new SlideTransition(direction, time);
                slide.inner = show(new FitEffect(time), from);
                slide.outer = show(new FitEffect(time), to);
                return slide;
            case BLUR:
                // BLUR's segment gets no image sources here.
                return new ScreenSnapshot(time);
            case GROUP:
                GroupEffect group = new GroupEffect(new Stage[]{new Stage(0, 0, 0, -1), new Stage(0, 1, 0, 0)}, time);
                group.setSources(Arrays.asList(from, to));
                return group;
            default:
                // ZOOM and any unknown kind use only the next photo, scaled from 0.3 to 1.0 over
                // the transition time.
                return show(new ScaleTransition(time, 0.3f, 1.0f), to);
        }
    }

    /**
     * Generic so callers keep the concrete type without a cast, as in fade.inner = show(...).
     */
    public static <E extends Effect<DrawContext>> E show(E effect, ImageLoader image) {
        effect.setSources(Collections.singletonList(image));
        return effect;
    }
}
