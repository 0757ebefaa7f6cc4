/*
 * Runs OpenGL ES rendering for a TextureView on a private HandlerThread: setRenderer starts the
 * thread, and the SurfaceTexture callbacks post EGL setup, resize and teardown to it, so every EGL
 * and renderer call happens there. Frames come from the one drawFrame runnable, which
 * requestRender posts at most once at a time; in continuous mode each frame reposts it. The
 * volatile surface field doubles as the ready flag, null before setup and after teardown, and
 * paused skips frames until resumeRendering posts again.
 */
package com.video_maker.video_maker_render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.TextureView;

import app.gl.util.GlUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A TextureView that draws with its own GL thread (EGL14), like GLSurfaceView: the renderer is
 * called on that thread when the surface comes and changes, and for each frame, on request or
 * continuously.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    public Renderer renderer;
    public int clientVersion = 2;
    public int renderMode = RENDERMODE_CONTINUOUSLY;
    public volatile boolean paused;
    public HandlerThread glThread;
    public Handler glHandler;
    public EGLDisplay display;
    public EGLContext context;
    public volatile EGLSurface surface;
    /**
     * True from the moment drawFrame is posted until it starts running, so any number of
     * requestRender calls between two frames queue only one draw.
     */
    public AtomicBoolean drawPosted = new AtomicBoolean();
    public Runnable drawFrame = new Runnable() {
        @Override
        public void run() {
            // Cleared before drawing so that a request made during this frame, including the
            // continuous repost below, can post the next one.
            drawPosted.set(false);
            // With no surface or while paused nothing is drawn and nothing is reposted, so the
            // continuous chain stops until resumeRendering or a new surface requests again.
            if (surface != null && !paused) {
                renderer.onDrawFrame(null);
                EGL14.eglSwapBuffers(display, surface);
                if (renderMode == RENDERMODE_CONTINUOUSLY) {
                    requestRender();
                }
            }
        }
    };

    /**
     * The same calls as GLSurfaceView's, made on the GL thread; the GL10 and EGLConfig arguments
     * are null (EGL14 is used).
     */
    public interface Renderer extends GLSurfaceView.Renderer {
    }

    public GLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
        clientVersion = version;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
        // setRenderer must come before the view gets its surface, since the SurfaceTexture
        // callbacks post to glHandler.
        glThread = new HandlerThread("GLThread");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
        if (mode == RENDERMODE_CONTINUOUSLY) {
            requestRender();
        }
    }

    public void requestRender() {
        // getAndSet makes the test and the mark one atomic step, so callers on different threads
        // still post a single runnable.
        if (glHandler != null && !drawPosted.getAndSet(true)) {
            glHandler.post(drawFrame);
        }
    }

    public void pauseRendering() {
        paused = true;
    }

    public void resumeRendering() {
        paused = false;
        requestRender();
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture texture, final int width, final int height) {
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                EGLConfig[] config = new EGLConfig[1];
                display = GlUtil.initDisplay(config, EGL14.EGL_WINDOW_BIT);
                context = GlUtil.createContext(display, config[0], clientVersion);
                surface = EGL14.eglCreateWindowSurface(display, config[0], texture, new int[]{EGL14.EGL_NONE}, 0);
                EGL14.eglMakeCurrent(display, surface, surface, context);
                // The renderer gets created and then changed with the context already current, and
                // before any frame, because the requestRender below queues behind this task on the
                // same looper.
                renderer.onSurfaceCreated(null, null);
                renderer.onSurfaceChanged(null, width, height);
            }
        });
        requestRender();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, final int width, final int height) {
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                renderer.onSurfaceChanged(null, width, height);
            }
        });
        requestRender();
    }

    /**
     * The GL objects go with the context; the surface texture is released on the GL thread after
     * it.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture texture) {
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(display, surface);
                EGL14.eglDestroyContext(display, context);
                surface = null;
                texture.release();
                glThread.quitSafely();
            }
        });
        // Returning false keeps TextureView from releasing the SurfaceTexture itself; the posted
        // task releases it once EGL no longer uses it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With a surface, the thread ends after onSurfaceTextureDestroyed has freed it.
        if (glThread != null && surface == null) {
            glThread.quitSafely();
        }
    }
}
