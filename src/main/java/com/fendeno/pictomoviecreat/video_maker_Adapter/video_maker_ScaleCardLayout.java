package com.fendeno.pictomoviecreat.video_maker_Adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.fendeno.pictomoviecreat.R;

/**
 * Card sized to a ratioWidth:ratioHeight pair read from layout attributes.
 */
public class video_maker_ScaleCardLayout extends CardView {
    public int ratioWidth;
    public int ratioHeight;

    public video_maker_ScaleCardLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.ratioWidth = 360;
        this.ratioHeight = 640;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PreviewImageView);
        // Attribute 1 sets ratioHeight and attribute 0 sets ratioWidth; their defaults of 720 and
        // 480 replace the values set just above.
        this.ratioHeight = obtainStyledAttributes.getInt(R.styleable.PreviewImageView_ratioHeight, 720);
        this.ratioWidth = obtainStyledAttributes.getInt(R.styleable.PreviewImageView_ratioWidth, 480);
        obtainStyledAttributes.recycle();
    }

    @Override // android.view.View
    public void onMeasure(int i, int i2) {
        if (this.ratioWidth == this.ratioHeight) {
            super.onMeasure(i, i);
        }
        int size = View.MeasureSpec.getSize(i);
        int size2 = View.MeasureSpec.getSize(i2);
        int i3 = this.ratioWidth;
        int i4 = this.ratioHeight;
        // Height is width * ratioWidth / ratioHeight, so width 1080 at 480:720 gives 720. A
        // ratioHeight of zero throws here.
        int i5 = (i3 * size) / i4;
        if (i5 > size2) {
            // If that height is too tall, the available height is kept and the width shrinks: a
            // height of 600 gives a width of 600 * 720 / 480 = 900.
            size = (size2 * i4) / i3;
        } else {
            size2 = i5;
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size2, View.MeasureSpec.EXACTLY));
    }
}
