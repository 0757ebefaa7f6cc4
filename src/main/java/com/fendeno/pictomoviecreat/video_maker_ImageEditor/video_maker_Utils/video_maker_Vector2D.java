package com.fendeno.pictomoviecreat.video_maker_ImageEditor.video_maker_Utils;

import android.graphics.PointF;

/**
 * A PointF with in-place normalization and the signed angle between two vectors in degrees.
 */
public class video_maker_Vector2D extends PointF
{
    /**
     * Both arguments are normalized in place. The atan2 difference ranges over (-360, 360); for
     * example, A=(1,0) and B=(0,1) give 90.
     */
    public static float angleBetween(video_maker_Vector2D lineA, video_maker_Vector2D lineB)
    {
        lineA.normalize();
        lineB.normalize();
        double angle = Math.atan2(lineB.y, lineB.x) -
                Math.atan2(lineA.y, lineA.x);

        return (float) (angle * (180/Math.PI));
    }

    public void normalize(){
        float length = (float)Math.sqrt(x*x+y*y);
        x /= length;
        y /= length;
    }
}
