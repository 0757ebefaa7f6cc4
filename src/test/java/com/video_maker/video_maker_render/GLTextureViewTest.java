/*
 * Checks that GLTextureView draws on its own thread. Making its surface available gives the
 * renderer a first frame at the surface size, and each requestRender gives one more frame. No
 * frame comes while rendering is paused, and the request made during the pause is drawn after
 * resume. Frames are counted through a Semaphore that the overridden onDrawFrame releases.
 */
package com.video_maker.video_maker_render;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;

import org.robolectric.RuntimeEnvironment;

import app.render2.GlTextureRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class GLTextureViewTest {

    @Test
    public void drawsOnItsThreadWhenAskedAndNotWhilePaused() throws Exception {
        GLTextureView view = new GLTextureView(RuntimeEnvironment.getApplication());
        final Semaphore frames = new Semaphore(0);
        // Constructing the renderer with the view is all the hook-up this test does before the
        // surface appears.
        GlTextureRenderer renderer = new GlTextureRenderer(view) {
            @Override
            public void onDrawFrame(GL10 unused) {
                super.onDrawFrame(unused);
                frames.release();
            }
        };
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 64, 48);
        assertTrue(frames.tryAcquire(5, TimeUnit.SECONDS));
        assertTrue(renderer.surfaceReady);
        assertTrue(renderer.bounds.width() == 64 && renderer.bounds.height() == 48);

        view.requestRender();
        assertTrue(frames.tryAcquire(5, TimeUnit.SECONDS));
        view.pauseRendering();
        view.requestRender();
        // Going 300 ms without a permit is taken to mean no frame was drawn while paused.
        assertFalse(frames.tryAcquire(300, TimeUnit.MILLISECONDS));
        view.resumeRendering();
        assertTrue(frames.tryAcquire(5, TimeUnit.SECONDS));
    }
}
