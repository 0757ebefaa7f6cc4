// Stand-in for CrystalRangeSeekbar's com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar (the
// library is not served here): a small two-thumb range bar. Thumbs are kept as 0..100 positions over
// [min_value, max_value]; values are reported in app:data_type (_long, _double, _integer (default), _float).
// As in the library, apply() puts the thumbs back at the ends of the range and reports the values, and
// setting the change listener reports the current values at once.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.fendeno.pictomoviecreat.R;

public class CrystalRangeSeekbar extends View {
    public static final int LONG = 0, DOUBLE = 1, INTEGER = 2, FLOAT = 3;

    public float minValue, maxValue;
    public double normalizedMin = 0, normalizedMax = 100;
    public int dataType, barColor, barHighlightColor, leftThumbColor, rightThumbColor;
    public boolean draggingMin, dragging;
    public final float thumbRadius = 10 * getResources().getDisplayMetrics().density;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnRangeSeekbarChangeListener changeListener;
    public OnRangeSeekbarFinalValueListener finalValueListener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the range, the data type and the four colours are read. This stub ignores the
        // library's other attributes, such as min_start_value, max_start_value, steps and gap, so
        // the thumbs always start at the ends of the range.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CrystalRangeSeekbar);
        minValue = a.getFloat(R.styleable.CrystalRangeSeekbar_min_value, 0f);
        maxValue = a.getFloat(R.styleable.CrystalRangeSeekbar_max_value, 100f);
        dataType = a.getInt(R.styleable.CrystalRangeSeekbar_data_type, INTEGER);
        barColor = a.getColor(R.styleable.CrystalRangeSeekbar_bar_color, Color.GRAY);
        barHighlightColor = a.getColor(R.styleable.CrystalRangeSeekbar_bar_highlight_color, Color.BLACK);
        leftThumbColor = a.getColor(R.styleable.CrystalRangeSeekbar_left_thumb_color, Color.BLACK);
        rightThumbColor = a.getColor(R.styleable.CrystalRangeSeekbar_right_thumb_color, Color.BLACK);
        a.recycle();
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    /** Puts both thumbs at the ends of the range and reports it. */
    public void apply() {
        normalizedMin = 0;
        normalizedMax = 100;
        invalidate();
        notifyChanged();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
        notifyChanged();
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    public Number getSelectedMinValue() {
        return format(minValue + normalizedMin / 100 * (maxValue - minValue));
    }

    public Number getSelectedMaxValue() {
        return format(minValue + normalizedMax / 100 * (maxValue - minValue));
    }

    public Number format(double value) {
        switch (dataType) {
            case LONG: return (long) value;
            case DOUBLE: return value;
            case FLOAT: return (float) value;
            default: return (int) Math.round(value);
        }
    }

    public void notifyChanged() {
        if (changeListener != null) changeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (thumbRadius * 3));
    }

    public float toX(double normalized) {
        return (float) (thumbRadius + normalized / 100 * (getWidth() - 2 * thumbRadius));
    }

    /**
     * The thumbs are always plain circles in the thumb colours; the pressed colours and thumb
     * images that the library supports are not drawn by this stub.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(barColor);
        canvas.drawLine(toX(0), y, toX(100), y, paint);
        paint.setColor(barHighlightColor);
        canvas.drawLine(toX(normalizedMin), y, toX(normalizedMax), y, paint);
        paint.setColor(leftThumbColor);
        canvas.drawCircle(toX(normalizedMin), y, thumbRadius, paint);
        paint.setColor(rightThumbColor);
        canvas.drawCircle(toX(normalizedMax), y, thumbRadius, paint);
    }

    /** A touch takes the nearer thumb, drags it (never past the other one) and reports the final value on release. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() <= 2 * thumbRadius) return false;
        double position = Math.max(0, Math.min(100, (event.getX() - thumbRadius) * 100 / (getWidth() - 2 * thumbRadius)));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingMin = Math.abs(position - normalizedMin) < Math.abs(position - normalizedMax)
                        || (normalizedMin == normalizedMax && position < normalizedMin);
                dragging = true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return false;
                if (draggingMin) normalizedMin = Math.min(position, normalizedMax);
                else normalizedMax = Math.max(position, normalizedMin);
                invalidate();
                notifyChanged();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                if (finalValueListener != null) finalValueListener.finalValue(getSelectedMinValue(), getSelectedMaxValue());
                return true;
        }
        return false;
    }
}
