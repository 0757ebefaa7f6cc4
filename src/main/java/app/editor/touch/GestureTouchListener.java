/*
 * Turns touches on an editable view into taps, drags, pinch scaling and rotation. A tap performs a
 * click; every other event goes to ScaleGestureHelper, whose ScaleListener scales and rotates the
 * view, and when moving is on, one tracked pointer drags it. pointerId, lastX and lastY carry the
 * drag between events, and textListener must not be null when touches arrive.
 */
package app.editor.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fendeno.pictomoviecreat.video_maker_ImageEditor.video_maker_Utils.video_maker_Vector2D;

import app.editor.listener.TextEditListener;
import app.editor.util.ScaleGestureHelper;

public class GestureTouchListener implements View.OnTouchListener {
    public int pointerId = -1;
    public float maxScale = 10.0f;
    /**
     * onScale clamps to minScale minus 0.4 and maxScale, so with these defaults the scale stays
     * between 0.1 and 10.
     */
    public float minScale = 0.5f;
    public boolean rotationEnabled = true;
    /**
     * Only onSingleTapUp returns true, so this detector reports a tap on the up event of a touch
     * that stayed in the tap region and was not a long press.
     */
    public GestureDetector tapDetector = new GestureDetector(new TapListener());
    public TextEditListener textListener;
    public ScaleGestureHelper scaleGestureHelper = new ScaleGestureHelper(new ScaleListener());
    /**
     * Last position of the tracked pointer in the view's own coordinates, set on down and when
     * tracking passes to another pointer.
     */
    public float lastX;
    public float lastY;
    public boolean scaleEnabled = true;
    public boolean moveEnabled = true;
    public class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }

    public class ScaleListener extends ScaleGestureHelper.ScaleGestureListener {
        public video_maker_Vector2D rotationVector;

        public ScaleListener() {
            this.rotationVector = new video_maker_Vector2D();
        }

        @Override
        public boolean onScaleBegin(View view, ScaleGestureHelper gestureHelper) {
            this.rotationVector.set(gestureHelper.currentSpanVector);
            return true;
        }

        @Override
        public boolean onScale(View view, ScaleGestureHelper gestureHelper) {
            float scaleFactor;
            if (GestureTouchListener.this.scaleEnabled) {
                // Spans and their ratio are computed lazily and cached on the helper
                if (gestureHelper.scaleFactor == -1.0f) {
                    if (gestureHelper.currSpan == -1.0f) {
                        float spanX = gestureHelper.currSpanX;
                        float spanY = gestureHelper.currSpanY;
                        gestureHelper.currSpan = (float) Math.sqrt(spanY * spanY + spanX * spanX);
                    }
                    float currSpan = gestureHelper.currSpan;
                    if (gestureHelper.prevSpan == -1.0f) {
                        float prevSpanX = gestureHelper.prevSpanX;
                        float prevSpanY = gestureHelper.prevSpanY;
                        gestureHelper.prevSpan = (float) Math.sqrt(prevSpanY * prevSpanY + prevSpanX * prevSpanX);
                    }
                    // Ratio of current to previous span: 120 over 100 gives 1.2, enlarging the
                    // view by 20 percent this step.
                    gestureHelper.scaleFactor = currSpan / gestureHelper.prevSpan;
                }
                scaleFactor = gestureHelper.scaleFactor;
            } else {
                scaleFactor = 1.0f;
            }
            // Angle from the span vector of the last step (at first, onScaleBegin's) to the current
            // one, which becomes the next step's start. It is 0 when rotation is off.
            float rotation = GestureTouchListener.this.rotationEnabled ? video_maker_Vector2D.angleBetween(this.rotationVector, gestureHelper.currentSpanVector) : 0.0f;
            this.rotationVector.set(gestureHelper.currentSpanVector);
            // The factor multiplies the current scale before clamping: a view at 8 with factor 1.5
            // would reach 12 and is held at maxScale, 10 by default.
            float scale = Math.max(GestureTouchListener.this.minScale - 0.4f, Math.min(GestureTouchListener.this.maxScale, scaleFactor*view.getScaleX()));
            view.setScaleX(scale);
            view.setScaleY(scale);
            // Keeps the total angle within -180 to 180: 170 plus 20 gives 190, which becomes -170.
            rotation = view.getRotation() + rotation;
            if (rotation > 180.0f) {
                rotation -= 360.0f;
            } else if (rotation < -180.0f) {
                rotation += 360.0f;
            }
            view.setRotation(rotation);
            return true;
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A tap is handled first and returns, so it never reaches the scale helper or the drag
        // code.
        if (this.tapDetector.onTouchEvent(event)) {
            view.performClick();
            this.textListener.onRemoveHold(view);
            return true;
        }
        // The scale helper gets events even when moving is off, so pinch and rotation still work
        // then.
        this.scaleGestureHelper.onTouchEvent(view, event);
        if (!this.moveEnabled) {
            return true;
        }
        int i;
        float x;
        float y;
        int action = event.getAction();
        switch (event.getActionMasked() & action) {
            case MotionEvent.ACTION_DOWN:
                this.lastX = event.getX();
                this.lastY = event.getY();
                this.pointerId = event.getPointerId(0);
                return true;
            case MotionEvent.ACTION_UP:
                this.pointerId = -1;
                this.textListener.onRemoveHold(view);
                // Delete area test: with a height of 100, a view whose top is at -60 is past -50
                // and is reported removed.
                if (view.getY() < ((float) (-(view.getHeight() / 2)))) {
                    this.textListener.onTextRemoved(view);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                this.textListener.onTextFocusChanged(view);
                this.textListener.onTextHoldAndMove(view);
                // -1 when the tracked pointer is not in this event, so the move is ignored.
                i = event.findPointerIndex(this.pointerId);
                if (i != -1) {
                    x = event.getX(i);
                    y = event.getY(i);
                    // No dragging while a pinch is in progress, so two fingers only scale and
                    // rotate.
                    if (!this.scaleGestureHelper.inProgress) {
                        // lastX and lastY are not updated here: after the view moves by the delta,
                        // the finger is back at the same point in view coordinates.
                        float[] vec = new float[]{x - this.lastX, y - this.lastY};
                        // Turns the delta from view coordinates into parent coordinates using the
                        // view's scale and rotation; rotated by 90 degrees, a local move of (10,
                        // 0) becomes (0, 10).
                        view.getMatrix().mapVectors(vec);
                        view.setTranslationX(view.getTranslationX() + vec[0]);
                        view.setTranslationY(view.getTranslationY() + vec[1]);
                        if (view.getY() < ((float) (-(view.getHeight() / 2)))) {
                            this.textListener.onDeleteZoneChanged(true);
                            return true;
                        }
                        this.textListener.onDeleteZoneChanged(false);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.pointerId = -1;
                return true;
            // A lifted secondary finger goes on to the handover code after the switch, while other
            // actions, such as a second pointer going down, are consumed unchanged.
            case MotionEvent.ACTION_POINTER_UP:
                break;
            default:
                return true;
        }
        // When the tracked pointer went up, continue with the other one
        i = (MotionEvent.ACTION_POINTER_INDEX_MASK & action) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        if (event.getPointerId(i) == this.pointerId) {
            int newIndex = 0;
            if (i == 0) {
                newIndex = 1;
            }
            x = event.getX(newIndex);
            y = event.getY(newIndex);
            // Resetting to the new pointer's position keeps the next move from jumping by the
            // distance between the fingers.
            this.lastX = x;
            this.lastY = y;
            this.pointerId = event.getPointerId(newIndex);
        }
        return true;
    }

    public GestureTouchListener(TextEditListener textListener) {
        this.textListener = textListener;
    }
}
