package app.media.core;

import com.fendeno.pictomoviecreat.R;

/** The styleable arrays that the app's custom views read, as aapt generates them. */
public class Styleables {
    /** [0] ratioWidth, [1] ratioHeight. */
    public static final int[] PreviewImageView = R.styleable.PreviewImageView;
}
