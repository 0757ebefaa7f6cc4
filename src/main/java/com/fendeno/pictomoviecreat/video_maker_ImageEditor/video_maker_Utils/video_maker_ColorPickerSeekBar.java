/*
 * A seek bar that draws a horizontal color gradient as its track and turns the thumb position into
 * an opaque color for a registered listener. Each size change redraws the gradient at the new
 * width and sets the range to 1791, giving seven bands of 256 steps. Progress changes are mapped
 * band by band to RGB values and passed on only when a listener is set. The bar registers itself
 * as its own change listener in the constructor.
 */
package com.fendeno.pictomoviecreat.video_maker_ImageEditor.video_maker_Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class video_maker_ColorPickerSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener{
    public video_maker_ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnSeekBarChangeListener(this);
    }


    /**
     * Receives the colour chosen by the thumb; while it is null, progress changes compute nothing.
     */
    public ColorSeekbarListener listener;

    public void applyColorGradient() {
        // The gradient ends at the width minus the thumb's width, and its eight colors are spaced
        // evenly because the positions array is null. CLAMP repeats the last color past the end.
        LinearGradient gradient = new LinearGradient(0, 0, getMeasuredWidth() - getThumb().getIntrinsicWidth(), 0,
                new int[] { 0xff000000, 0xff0000ff, 0xff00ff00,
                        0xff00ffff, 0xffff0000, 0xffff00ff, 0xffffff00, 0xffffffff },
                null, Shader.TileMode.CLAMP);
        ShapeDrawable shape = new ShapeDrawable(new RectShape());
        shape.getPaint().setShader(gradient);
        setProgressDrawable(shape);
        // 7 * 256 - 1 = 1791, so progress runs from 0 to 1791 across seven 256-step bands.
        setMax(7 * 256 - 1);
    }
    @Override
    public void onProgressChanged(SeekBar bar, int progressValueInt, boolean progressChangedBoolean) {

        if (listener != null) {
        int r = 0;
        int g = 0;
        int b = 0;
        // The band is chosen by progress, and the offset within it is progress % 256. For example,
        // 300 falls in the second band, giving g = 44 and b = 211; 1791 falls in the last band,
        // giving white.
        if (progressValueInt < 256) {
            r = 0;
            g = 0;
            b = progressValueInt;
        } else if (progressValueInt < 512) {
            r = 0;
            g = progressValueInt % 256;
            b = 255 - progressValueInt % 256;
        } else if ((progressValueInt < 768)) {
            r = 0;
            g = 255;
            b = progressValueInt % 256;
        } else if ((progressValueInt < 1024)) {
            r = progressValueInt % 256;
            g = 255 - progressValueInt % 256;
            b = 255 - progressValueInt % 256;
        } else if ((progressValueInt < 1280)) {
            r = 255;
            g = 0;
            b = progressValueInt % 256;
        } else if ((progressValueInt < 1536)) {
            r = 255;
            g = progressValueInt % 256;
            b = 255 - progressValueInt % 256;
        } else if ((progressValueInt < 1792)) {
            r = 255;
            g = 255;
            b = progressValueInt % 256;
        } else {
            r = 0;
            g = 0;
            b = 0;
        }
            listener.onGetColorFromSeekbar(Color.argb(255, r, g, b));
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient depends on the measured width, so it is rebuilt on each size change.
        applyColorGradient();
    }

    /**
     * Passing null stops colour callbacks.
     */
    public void setOnColorSeekbarChangeListener(ColorSeekbarListener listener){

    this.listener=listener;

    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
    public interface ColorSeekbarListener {
        /**
         * Notification that the colour has changed by dragging the thumb in
         * the seek bar.
         *
         * @param color
         *            argb value.
         */
        void onGetColorFromSeekbar(int color);
    }
}
