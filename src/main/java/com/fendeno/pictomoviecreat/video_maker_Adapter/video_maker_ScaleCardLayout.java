/*
 * A CardView that forces its measured size to a fixed proportion read from the PreviewImageView
 * styleable attributes, shrinking whichever side would overflow the space its parent offers.
 */
package com.fendeno.pictomoviecreat.video_maker_Adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.fendeno.pictomoviecreat.R;

public class video_maker_ScaleCardLayout extends CardView {
    public int ratioWidth;
    public int ratioHeight;

    public video_maker_ScaleCardLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.ratioWidth = 360;
        this.ratioHeight = 640;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PreviewImageView);
        // The 360 and 640 set above are always replaced here; when the attributes are absent,
        // height becomes 720 and width becomes 480.
        this.ratioHeight = obtainStyledAttributes.getInt(R.styleable.PreviewImageView_ratioHeight, 720);
        this.ratioWidth = obtainStyledAttributes.getInt(R.styleable.PreviewImageView_ratioWidth, 480);
        obtainStyledAttributes.recycle();
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.ratioWidth == this.ratioHeight) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Example with ratioWidth 480, ratioHeight 720 and width 1080: scaledHeight is 720; if
        // only 600 is available, width becomes 600*720/480 = 900 and height stays 600.
        int scaledHeight = (ratioWidth * width) / ratioHeight;
        if (scaledHeight > height) {
            width = (height * ratioHeight) / ratioWidth;
        } else {
            height = scaledHeight;
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
