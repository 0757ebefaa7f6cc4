/*
 * Tracks a two-finger pinch. A second pointer going down starts it, each move recomputes the spans
 * against a saved reference event, and any pointer lifting or a cancel ends it. The listener
 * decides whether the pinch starts and whether each step advances the reference.
 */
package app.editor.util;

import android.view.MotionEvent;
import android.view.View;

import com.fendeno.pictomoviecreat.video_maker_ImageEditor.video_maker_Utils.video_maker_Vector2D;

/**
 * Two-finger pinch in the touched view's own coordinates: the span between the first two pointers
 * now (curr) and when the listener last accepted a step (prev). Span lengths and their ratio are
 * left at -1 ("not computed") for the listener to fill in.
 */
public class ScaleGestureHelper {
    public final ScaleGestureListener listener;
    public boolean inProgress;
    /**
     * A copy made with MotionEvent.obtain, owned here and recycled when it is replaced or when the
     * pinch ends.
     */
    public MotionEvent prevEvent;
    public video_maker_Vector2D currentSpanVector = new video_maker_Vector2D();
    public float currSpanX, currSpanY, prevSpanX, prevSpanY;
    public float currSpan = -1.0f, prevSpan = -1.0f, scaleFactor = -1.0f;

    public ScaleGestureHelper(ScaleGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (!inProgress) {
            // A second finger going down starts the pinch; its first event is also the reference.
            if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2) {
                prevEvent = MotionEvent.obtain(event);
                setContext(event);
                // If the listener declines, inProgress stays false and later moves are ignored
                // until a new second finger goes down.
                inProgress = listener.onScaleBegin(view, this);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            setContext(event);
            // The reference moves on only when the listener took this step.
            if (listener.onScale(view, this)) {
                prevEvent.recycle();
                prevEvent = MotionEvent.obtain(event);
            }
        } else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            listener.onScaleEnd(view, this);
            inProgress = false;
            prevEvent.recycle();
        }
        // Always claims the event so that the view keeps receiving the rest of the gesture.
        return true;
    }

    public void setContext(MotionEvent curr) {
        // Only pointers 0 and 1 are read: fingers at (100, 200) and (300, 260) give currSpanX 200
        // and currSpanY 60.
        prevSpanX = prevEvent.getX(1) - prevEvent.getX(0);
        prevSpanY = prevEvent.getY(1) - prevEvent.getY(0);
        currSpanX = curr.getX(1) - curr.getX(0);
        currSpanY = curr.getY(1) - curr.getY(0);
        currentSpanVector.set(currSpanX, currSpanY);
        currSpan = prevSpan = scaleFactor = -1.0f;
    }

    public static class ScaleGestureListener {
        public boolean onScaleBegin(View view, ScaleGestureHelper helper) {
            return true;
        }

        public boolean onScale(View view, ScaleGestureHelper helper) {
            // By default no step is accepted, so the spans stay measured from the start of the
            // pinch.
            return false;
        }

        public void onScaleEnd(View view, ScaleGestureHelper helper) {
        }
    }
}
