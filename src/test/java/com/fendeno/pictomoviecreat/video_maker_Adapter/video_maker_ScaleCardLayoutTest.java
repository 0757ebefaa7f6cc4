/*
 * Inflates the album row layout and checks that its card reads a 1:1 ratio from layout attributes
 * and sets its height from its width.
 */
package com.fendeno.pictomoviecreat.video_maker_Adapter;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fendeno.pictomoviecreat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class video_maker_ScaleCardLayoutTest {

    @Test
    public void albumCardTakesItsRatioFromTheLayout() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The app theme is applied first so theme attributes in the row layout resolve.
        context.setTheme(R.style.AppTheme);
        View row = LayoutInflater.from(context).inflate(R.layout.items_by_folder, new FrameLayout(context), false);
        video_maker_ScaleCardLayout card = row.findViewById(R.id.card);
        assertEquals(1, card.ratioWidth);
        assertEquals(1, card.ratioHeight);
        // With an exact width of 300 and up to 1000 high, a 1:1 card measures 300×300.
        card.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(300, card.getMeasuredWidth());
        assertEquals(300, card.getMeasuredHeight());
    }
}
