/*
 * Adds an optional post-processing pass and a deferred task handoff to the timeline drawer. With
 * no sink, drawAt draws straight into whatever framebuffer is bound. With a sink, drawAt draws the
 * timeline into frontBuffer and restores the earlier binding. It then hands both buffers to the
 * sink as a FrameEffect and draws backBuffer onto the canvas. taskLock guards pendingTask and
 * ready, so a task submitted before the first frame is posted to the main looper once drawing
 * starts; frameLock keeps sink swaps out of the sink pass. release frees segments, buffers, the
 * sink and the canvas, then detaches from the host.
 */
package app.render2;

import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import app.HandlerHost;
import app.render.RendererHost.PendingDraw;
import app.ResetTask;
import app.filter.FrameEffect;
import app.filter.FrameSink;
import app.engine.gl.DrawContext;
import app.graphics.Framebuffer;
import app.engine.gl.GlCanvas;
import app.transition.CoverSegment;
import app.transition.Effect;

import java.util.List;

public abstract class FrameRenderer extends TimelineDrawer<DrawContext> {

    /**
     * Holds at most one task submitted before the first drawAt; a second early submission
     * overwrites the first.
     */
    public volatile DrawTask pendingTask;
    /**
     * Set true by the first drawAt and never reset in this class. After that, submitTask runs
     * tasks immediately.
     */
    public volatile boolean ready;
    public FrameSink sink;

    public Framebuffer frontBuffer;
    public Framebuffer backBuffer;
    /**
     * When non-null, the next drawAt releases these segments on the drawing thread and then clears
     * the field.
     */
    public volatile List<Effect<DrawContext>> deferredSegments;

    public Object taskLock = new Object();
    public Object frameLock = new Object();

    public FrameRenderer() {
    }

    /**
     * Copies only the sink and, when the cover is a CoverSegment, a clone of it. Timeline, buffers
     * and canvas stay unset.
     */
    public FrameRenderer(FrameRenderer another) {
        sink = another.sink;
        Effect<DrawContext> cover = another.coverSegment;
        if (cover instanceof CoverSegment) {
            this.coverSegment = ((CoverSegment) cover).clone();
        }
    }

    /**
     * Taken under frameLock so the sink cannot change while drawAt is applying it.
     */
    public void setSink(FrameSink sink) {
        synchronized (frameLock) {
            this.sink = sink;
        }
    }

    /**
     * 该方法采用双缓存进行ping-pong buffer循环渲染以及处理FrameSink效果
     * in 当前时间点
     */
    @Override
    public void drawAt(int time) {
        // The pending task is posted to the main looper, so it runs on the main thread rather than
        // on the thread calling drawAt.
        synchronized (taskLock) {
            ready = true;
            if (pendingTask != null) {
                final DrawTask task =  pendingTask;
                pendingTask = null;
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        ((PendingDraw)task).exec();
                    }
                };
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(call);
            }
        }
        if (deferredSegments != null) {
            releaseSegments(deferredSegments);
            deferredSegments = null;
        }
        // Without a sink the frame goes directly to the currently bound target and no buffers are
        // needed.
        if (sink == null) {
            super.drawAt(time);
            return;
        }
        // 创建frame buffer
        if (frontBuffer == null || backBuffer == null) {
            // Buffers are created lazily, sized from the current bounds.
            resizeBuffers(bounds.width(), bounds.height());
        }

        // 保存当前frame buffer
        int[] pre = new int[1];
        // 渲染到frontBuffer
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, pre, 0);
        // The binding saved in pre is restored right after drawing, so the final backBuffer draw
        // goes to the target that was bound before (0 for the default framebuffer).
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frontBuffer.framebufferId);
        super.drawAt(time);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pre[0]);

        ((GlCanvas)renderTarget).restoreState();
        // 执行sink效果
        synchronized (frameLock) {
            // Checked again inside the lock because setSink may have cleared the sink since the
            // unlocked check above.
            if (sink != null) {
                ((FrameEffect) sink).apply(timeline, time, frontBuffer, backBuffer);
            }
        }
        ((GlCanvas)renderTarget).prepareState();
        // 将backBuffer渲染到Target
        ((GlCanvas)renderTarget).drawFramebuffer(backBuffer, 0, 0,
                bounds.width(), bounds.height());
    }


    /**
     * Runs the task synchronously on the caller's thread once ready, else parks it for the next
     * drawAt. The cast means every task must be a PendingDraw.
     */
    public void submitTask(DrawTask task) {
        synchronized (taskLock) {
            if (ready) {
                ((PendingDraw)task).exec();
            } else {
                pendingTask = task;
            }
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Buffers are rebuilt only if they already exist and the size changed; otherwise drawAt
        // creates them later at the new bounds.
        if (frontBuffer != null) {
            if (frontBuffer.width != right - left || frontBuffer.height != bottom - top) {
                resizeBuffers(right - left, bottom - top);
            }
        }
    }

    /**
     * Releases any existing pair and allocates both at w by h, so front and back always have the
     * same size.
     */
    public final void resizeBuffers(int w, int h) {
        if (frontBuffer != null) {
            frontBuffer.release();
        }
        if (backBuffer != null) {
            backBuffer.release();
        }
        frontBuffer = new Framebuffer();
        frontBuffer.init(w, h);
        backBuffer = new Framebuffer();
        backBuffer.init(w, h);
    }

    public void release() {

        List<Effect<DrawContext>> segments = timeline == null ? null : timeline.segments;
        releaseSegments(segments);
        if (coverSegment != null) {
            coverSegment.releaseIfEnabled();
        }

        releaseBuffers();
        if (sink != null) {
            sink.release();
        }
        ((GlCanvas)renderTarget).release();
        // Detaching comes last: the owner's renderer loses its host, and a ResetTask is posted to
        // the host's handler.
        if (host != null) {
            HandlerHost handlerHost = (HandlerHost) host;
            handlerHost.owner.renderer.setHost(null);
            handlerHost.handler.post(new ResetTask(handlerHost));
        }
    }

    public void releaseBuffers() {
        if (frontBuffer != null) {
            frontBuffer.release();
            frontBuffer = null;
        }
        if (backBuffer != null) {
            backBuffer.release();
            backBuffer = null;
        }
    }

    /**
     * Segments are forced enabled first so releaseIfEnabled also covers ones that were switched
     * off. The canvas is released here as well.
     */
    public void releaseSegments(List<Effect<DrawContext>> segments) {
        if (segments != null) {
            for (Effect<DrawContext> seg : segments) {
                // 强制release被忽略的segment
                seg.enabled = true;
                seg.releaseIfEnabled();
            }
        }
        if (renderTarget != null) {
            ((GlCanvas)renderTarget).release();
        }
    }

    /**
     * Marker type; submitTask and drawAt cast it to PendingDraw to run it.
     */
    public interface DrawTask {

    }
}
