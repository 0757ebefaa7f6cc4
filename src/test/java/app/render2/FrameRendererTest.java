/*
 * Tests GlRenderer drawing a ZOOM timeline at chosen times, and the timeline cursor's choice of
 * which segment to prepare. The drawing cases check which segment is current, its progress, and
 * which textures end up loaded or freed.
 */
package app.render2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.Timeline;
import app.engine.gl.DrawContext;
import app.filter.FrameEffect;
import app.render.EffectFilter;
import app.render.MovieExporterTest;
import app.transition.CoverSegment;
import app.transition.ScaleTransition;
import app.videoeditor.effects.FilterType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameRendererTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void drawsTheSegmentOfEachTimeThroughTheFilterUnderTheCover() throws Exception {
        GlRenderer renderer = new GlRenderer();
        renderer.initGraphics();
        renderer.resize(320, 240);
        // photo 0-2000, zoom-in 2000-3000, photo 3000-5000, zoom-in 5000-6000, photo 6000-8000
        Timeline<DrawContext> timeline = new EffectFilter(EffectFilter.ZOOM, 0).createTimeline(MovieExporterTest.photos(dir.getRoot()));
        renderer.setTimeline(timeline);
        renderer.setSink(new FrameEffect(FilterType.GRAY));
        renderer.setCoverBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), new RectF(0, 0, 40, 30), 1.0f);
        assertEquals(8000, timeline.cursor.timeline.duration);

        // Rows are {time ms, segment index, progress}: 1999 is 1999/2000 = 0.9995 into photo 0,
        // 2600 is 600/1000 = 0.6 into the zoom at 2000, 3500 is 500/2000 = 0.25 into photo 2, and
        // 9000, past the 8000 ms end, stays on segment 4 at progress 1.
        float[][] cases = {{0, 0, 0}, {1999, 0, 0.9995f}, {2000, 1, 0}, {2600, 1, 0.6f}, {3500, 2, 0.25f},
                {7000, 4, 0.5f}, {9000, 4, 1}};
        for (float[] c : cases) {
            renderer.drawAt((int) c[0]);
            ScaleTransition segment = (ScaleTransition) timeline.cursor.current;
            assertSame(timeline.segments.get((int) c[1]), segment);
            assertEquals(c[2], segment.progress, 1e-4f);
            assertTrue(segment.isReady() && segment.visible);
        }
        // left segments are freed; the filter and the cover were drawn
        assertNull(((ScaleTransition) timeline.segments.get(0)).image.texture);
        assertNotEquals(0, renderer.backBuffer.framebufferId);
        assertNotEquals(0, ((FrameEffect) renderer.sink).program);
        assertTrue(((CoverSegment) renderer.coverSegment).texture.isLoaded());
    }

    @Test
    public void goingBackToTheStartFreesTheSegmentLeft() throws Exception {
        GlRenderer renderer = new GlRenderer();
        renderer.initGraphics();
        renderer.resize(320, 240);
        Timeline<DrawContext> timeline = new EffectFilter(EffectFilter.ZOOM, 0).createTimeline(MovieExporterTest.photos(dir.getRoot()));
        renderer.setTimeline(timeline);
        // At 3500 segment 2 is current and loaded; jumping back to 0 leaves it behind, so its
        // texture must be freed.
        renderer.drawAt(3500);
        ScaleTransition left = (ScaleTransition) timeline.segments.get(2);
        assertNotNull(left.image.texture);
        renderer.drawAt(0);
        assertNull(left.image.texture);
    }

    @Test
    public void preparesTheSegmentPlayingThenTheNextOne() throws Exception {
        Timeline<DrawContext> timeline = new EffectFilter(EffectFilter.SLIDE, 1).createTimeline(MovieExporterTest.photos(dir.getRoot()));
        Timeline.SegmentCursor<DrawContext> cursor = timeline.cursor;
        // With nothing prepared, the cursor offers segment 0 first.
        assertSame(timeline.segments.get(0), cursor.getNextSegment(0));
        cursor.prepared = timeline.segments.get(0);
        // Once the segment playing at a time is prepared, the next one is offered: at 1999 segment
        // 0 plays and is prepared, so 1 comes back; at 3000 segment 2 plays unprepared, so segment
        // 2 itself is offered.
        assertSame(timeline.segments.get(1), cursor.getNextSegment(1999));
        assertSame(timeline.segments.get(2), cursor.getNextSegment(3000));
        cursor.prepared = timeline.segments.get(4);
        // Past the end with the last segment prepared, the last is still offered; at 10 segment 0
        // plays while 4 is prepared, so 0 is offered.
        assertSame(timeline.segments.get(4), cursor.getNextSegment(100000));
        assertSame(timeline.segments.get(0), cursor.getNextSegment(10));
        // getPrevious gives the segment before, and null for the first.
        assertSame(timeline.segments.get(3), cursor.getPrevious(timeline.segments.get(4)));
        assertNull(cursor.getPrevious(timeline.segments.get(0)));
    }
}
