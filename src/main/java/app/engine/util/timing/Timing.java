/*
 * Shares one instance whose getScale reads the system display density on each call; at 2.0, 16 dp
 * is 32 px.
 */
package app.engine.util.timing;

import android.content.res.Resources;

/**
 * Sizes given in dp become pixels through getScale(), the display density.
 */
public class Timing {
    public static Timing instance = new Timing();

    public float getScale() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
