/*
 * Checks how transition pieces place photos: ScaledImage choosing the part of a source rectangle
 * to show for a destination, the scale-fade transition's background fill, GroupEffect freeing and
 * sharing textures, and FitEffect fitting a loaded photo into its bounds. The Robolectric runner
 * supplies Bitmap and RectF, and the TemporaryFolder rule holds the photo files written by
 * MovieExporterTest.photos and the wide PNG.
 */
package app.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.Timeline;
import app.engine.gl.DrawContext;
import app.engine.gl.GlCanvas;
import app.engine.gl.Texture;
import app.engine.transition.stage.Stage;
import app.engine.util.ScaleType;
import app.render.EffectFilter;
import app.render.MovieExporterTest;
import image.load.ImageLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FitEffectTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void cropsToTheDestinationOrKeepsTheWholeImage() {
        ScaledImage image = new ScaledImage();
        image.sourceRect.set(0, 0, 200, 100);
        // With a 200×100 source and the default scale type, the shown part takes the destination's
        // shape and is centred. A 50×50 square gives a 100×100 crop from x 50 to 150. A 400×100
        // strip (4:1) gives 200×50 from y 25 to 75. Under FIT_CENTER the whole source is kept
        // whatever the destination.
        image.updateDestRect(new RectF(10, 10, 60, 60));
        assertEquals(new RectF(50, 0, 150, 100), image.destRect);
        image.updateDestRect(new RectF(0, 0, 400, 100));
        assertEquals(new RectF(0, 25, 200, 75), image.destRect);
        image.scaleType = ScaleType.FIT_CENTER;
        image.updateDestRect(new RectF(0, 0, 50, 50));
        assertEquals(new RectF(0, 0, 200, 100), image.destRect);
    }

    @Test
    public void noDestinationKeepsTheWholeImage() {
        ScaledImage image = new ScaledImage();
        image.sourceRect.set(0, 0, 200, 100);
        image.updateDestRect(null);
        assertEquals(new RectF(0, 0, 200, 100), image.destRect);
    }

    @Test
    public void theFadingPhotoTakesItsBackgroundAlong() {
        ScaleFadeTransition fade = (ScaleFadeTransition) new EffectFilter(EffectFilter.SCALE_FADE, 0)
                .transition(new ImageLoader("a.png"), new ImageLoader("b.png"));
        final List<Float> fills = new ArrayList<>();
        fade.setBounds(0, 0, 100, 100);
        fade.draw(new GlCanvas() {
            @Override
            public void fillRect(float x, float y, float w, float h, int color) {
                // alpha is the canvas's current alpha field, read at each fill, so the list
                // records the alpha in force when the background is drawn.
                fills.add(alpha);
            }
        }, 0.25f);
        // At progress 0.25 there is exactly one fill, drawn at 1 - 0.25 = 0.75, so the background
        // fades with the photo.
        assertEquals(Collections.singletonList(0.75f), fills);
    }

    @Test
    public void loadingAgainFreesTheTexturesLoadedBefore() throws Exception {
        // Segment 1 of a GROUP timeline is a GroupEffect. A second prepare must release the bitmap
        // of a texture made by the first call, which shows as a null bitmap field.
        Timeline<DrawContext> timeline = new EffectFilter(EffectFilter.GROUP, 0).createTimeline(MovieExporterTest.photos(dir.getRoot()));
        GroupEffect group = (GroupEffect) timeline.segments.get(1);
        group.prepare();
        Texture first = group.images.values().iterator().next().texture;
        group.prepare();
        assertNull(first.bitmap);
    }

    @Test
    public void fitsTheLoadedPhotoIntoTheView() throws Exception {
        File file = new File(dir.getRoot(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Timeline<DrawContext> timeline = new Timeline<>();
        timeline.images.add(new ImageLoader(file.getPath()));
        // The effect is added to the timeline and given bounds before prepare, which loads the
        // photo and computes the fit.
        FitEffect fit = EffectFilter.show(new FitEffect(1000), timeline.images.get(0));
        timeline.add(fit);
        fit.setBounds(0, 0, 1080, 1920);
        fit.prepare();
        // A 300×200 photo in 1080×1920 bounds scales by 1080/300 = 3.6 to 1080×720. Centred, it
        // starts at (1920 - 720) / 2 = 600 and spans y 600 to 1320. The image's destRect stays the
        // whole 300×200 source.
        assertEquals(new RectF(0, 600, 1080, 1320), fit.fitBounds);
        assertEquals(new RectF(0, 0, 300, 200), fit.image.destRect);
    }

    @Test
    public void handsTheTimelineImagesToTheStagesInTurn() throws Exception {
        List<String> photos = MovieExporterTest.photos(dir.getRoot());
        // Each pass starts from a fresh three-photo timeline and a different starting image, so
        // stage s receives image (first + s) % 3. With first = 2, stage 0 gets image 2 and stage 1
        // wraps round to image 0.
        for (int first = 0; first < 3; first++) {
            Timeline<DrawContext> timeline = new EffectFilter(EffectFilter.GROUP, 0).createTimeline(photos);
            // a source never loaded: the selector adds the timeline's next image, round the list
            GroupEffect group = group(timeline, timeline.images.get(first));
            for (int stage = 0; stage < 2; stage++) {
                ImageLoader expected = timeline.images.get((first + stage) % 3);
                assertSame(group.images.get(expected), group.children[stage].images.get(0));
            }
            // loaded sources are kept as they are, and the stages share them round-robin
            group = group(timeline, timeline.images.get(first));
            assertSame(group.children[0].images.get(0), group.children[1].images.get(0));
        }
    }

    /**
     * Builds a two-stage GroupEffect of 1000 over one source. host must be set before prepare,
     * since the extra image for the second stage comes from the timeline.
     */
    static GroupEffect group(Timeline<DrawContext> timeline, ImageLoader source) {
        GroupEffect group = new GroupEffect(new Stage[]{new Stage(0, 0, 0, 1), new Stage(0, 0, 1, 0)}, 1000);
        group.host = timeline;
        group.setSources(Collections.singletonList(source));
        group.prepare();
        return group;
    }
}
