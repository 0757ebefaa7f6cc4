/*
 * Connects GLSurfaceView's renderer callbacks to the frame renderer. onSurfaceCreated drops the
 * sink, cover and buffers and builds a fresh canvas. onSurfaceChanged sets the viewport,
 * projection, flip and bounds. onDrawFrame clears the screen and draws the frame at elapsedTime.
 * requestRedraw sets redrawPending, so the next frame is drawn and then followed by a full
 * release(). seekTo stores the time and then either draws at once or asks the view to render.
 */
package app.render2;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import app.engine.gl.GlCanvas;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GlRenderer extends FrameRenderer
        implements GLSurfaceView.Renderer {

    /**
     * When true, seekTo draws on the calling thread instead of waiting for the view.
     */
    public boolean continuous = false;
    public GLSurfaceView glView;
    public volatile boolean surfaceReady;
    public AtomicBoolean redrawPending = new AtomicBoolean(false);

    public GlRenderer() {
        super();
    }

    public GlRenderer(GlRenderer another) {
        super(another);
    }

    /**
     * in : 视频播放器画布长宽
     */
    public void resize(int width, int height) {
        GLES20.glViewport(0, 0, width, height);

        // 初始化GlCanvas
        GlCanvas canvas = ((GlCanvas) renderTarget);
        canvas.width =  width;
        canvas.height = height;
        GLES20.glViewport(0, 0, canvas.width, canvas.height);
        GlCanvas.reset();
        Matrix.setIdentityM(canvas.matrices, canvas.matrixOffset); // 重置为单位矩阵,绘制区域
        // The ortho projection maps x from 0 to width and y from 0 to height onto clip space with
        // y pointing up; for example, width 1080 puts x=540 at clip 0.
        Matrix.orthoM(
                canvas.projectionMatrix, 0, 0, width, 0, height, -1, 1);
        // When the top of the target stack is null, the model matrix flips y by translating by
        // height and scaling by -1. That sends y=0 to height and y=height to 0.
        if (canvas.targetStack.get(canvas.targetStack.size() - 1) == null) {
            Matrix.translateM(canvas.matrices, canvas.matrixOffset, 0, height, 0);
            Matrix.scaleM(canvas.matrices, canvas.matrixOffset, 1, -1, 1);
        }

        // Passes the size on to segments and the cover, and rebuilds the sink buffers if they
        // exist at another size.
        setBounds(0, 0, width, height);
    }

    /**
     * 初始化
     */
    public void initGraphics() {
        // 设置背景颜色为黑色不透明
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // Called from onSurfaceCreated, so each new surface gets its own canvas.
        renderTarget = new GlCanvas();

        if (currentSegment != null) {
            currentSegment.prepare();
        }
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // 用背景色(默认)清理/清除屏幕
        if (redrawPending.get()) {
            redrawPending.set(false);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            drawAt(elapsedTime);
            release();
        } else {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            drawAt(elapsedTime);
        }

    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        resize(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // Marks the surface usable so later requests go through the view instead of drawing
        // directly.
        surfaceReady = true;
        redrawPending.set(false);
        if (sink != null) {
            sink.release();
        }
        if (coverSegment != null) {
            coverSegment.releaseIfEnabled();
        }
        releaseBuffers();
        initGraphics();
    }

    @Override
    public void requestRedraw() {
        if (glView != null) {
            redrawPending.set(true);
            if (surfaceReady) {
                glView.requestRender();
            }
        }
    }

    @Override
    public void seekTo(int time) {
        elapsedTime = time;
        // With no ready surface, or in continuous mode, the frame is drawn on the caller's thread.
        // Otherwise requestRender makes the view call onDrawFrame later.
        if (!surfaceReady || continuous) {
            onDrawFrame(null);
        } else {
            glView.requestRender();
        }
    }

}
