/*
 * Checks that setFilter leaves no sink for FilterType.NONE and installs a FrameEffect carrying its
 * type for every other value.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.filter.FrameEffect;
import app.render2.GlTextureRenderer;
import app.videoeditor.effects.FilterType;

import com.video_maker.video_maker_render.GLTextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RendererHostTest {

    @Test
    public void eachFilterTypeGetsItsOwnFilterAndNoneNone() {
        RendererHost player = new RendererHost(new GlTextureRenderer(new GLTextureView(RuntimeEnvironment.getApplication())));
        player.setFilter(FilterType.NONE);
        assertNull(player.renderer.sink);
        Set<String> shaders = new HashSet<>();
        Set<Integer> lutMiddles = new HashSet<>();
        for (FilterType type : FilterType.values()) {
            if (type != FilterType.NONE) {
                player.setFilter(type);
                FrameEffect filter = (FrameEffect) player.renderer.sink;
                assertSame(type, filter.type);
                shaders.add(filter.fragmentShader());
                // Only types declared at or after LUT1 build a lookup table; its pixel at (128, 0)
                // serves as a fingerprint of that table.
                if (type.ordinal() >= FilterType.LUT1.ordinal()) {
                    lutMiddles.add(filter.createLut().getPixel(128, 0));
                }
            }
        }
        // The sets drop duplicates, so the loop must yield exactly five different shader sources
        // and five different table pixels.
        assertEquals(5, shaders.size());
        assertEquals(5, lutMiddles.size());
        // EffectFilter.categories must return at least one entry.
        assertNotEquals(0, EffectFilter.categories().size());
    }
}
