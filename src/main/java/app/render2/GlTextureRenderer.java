/*
 * Runs the same renderer on a GLTextureView. The constructor asks for a GLES 2 context, forwards
 * the view's three callbacks to the inherited methods and sets on-demand rendering. As a result,
 * frames are drawn only when seekTo or requestRedraw asks for one.
 */
package app.render2;

import com.video_maker.video_maker_render.GLTextureView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GlTextureRenderer extends GlRenderer {

    public GLTextureView textureView;

    public GlTextureRenderer(GLTextureView view) {
        super();
        this.textureView = view;
        textureView.setEGLContextClientVersion(2);

        GLTextureView.Renderer renderer = new GLTextureView.Renderer() {

            public void onSurfaceCreated(GL10 gl, EGLConfig config) { GlTextureRenderer.this.onSurfaceCreated(gl, config); }
            public void onSurfaceChanged(GL10 gl, int width, int height) { GlTextureRenderer.this.onSurfaceChanged(gl, width, height); }
            public void onDrawFrame(GL10 gl) { GlTextureRenderer.this.onDrawFrame(gl); }
        };

        textureView.setRenderer(renderer);
        //设置渲染的模式
        textureView.setRenderMode(GLTextureView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void seekTo(int time) {
        elapsedTime = time;
        // Unlike the parent, a seek before the surface is ready draws nothing. The stored time is
        // still used by the next onDrawFrame.
        if (continuous) {
            onDrawFrame(null);
        } else if (surfaceReady) {
            textureView.requestRender();
        }
    }

    @Override
    public void requestRedraw() {
        // The flag is set even before the surface exists, so the first frame drawn afterwards is
        // followed by a release().
        redrawPending.set(true);
        if (surfaceReady) {
            textureView.requestRender();
        }
    }
}
