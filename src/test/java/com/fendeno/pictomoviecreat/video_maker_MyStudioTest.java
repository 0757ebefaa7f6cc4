/*
 * Robolectric test for the studio grid of saved videos, opened after the home activity has been
 * set up. The grid has three columns and lists the newest video first. Tapping a thumbnail plays
 * it, menu item 0 shares it, and item 1 deletes it only after the dialog is confirmed.
 */
package com.fendeno.pictomoviecreat;

import static com.fendeno.pictomoviecreat.TestKit.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class video_maker_MyStudioTest {

    @Before
    public void serversHere() {
        serversOnThisMachine();
    }

    @Test
    public void gridPlaysSharesAndDeletesAfterConfirm() throws Exception {
        File older = video("a.mp4", 1000000000000L);
        // b.mp4 gets the later time, so it is expected at position 0 and a.mp4 at position 1.
        File newest = video("b.mp4", 2000000000000L);
        Robolectric.buildActivity(video_maker_HomeActivirty.class).setup();
        video_maker_MyStudio studio = Robolectric.buildActivity(video_maker_MyStudio.class).setup().get();
        idle();
        RecyclerView grid = studio.findViewById(R.id.pictures_recyclerView);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgStatusThumbItemList).performClick();
        assertEquals(older.getAbsolutePath(), started().getStringExtra("pathVideo"));

        popupItem(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more), 0);
        // The share intent travels inside EXTRA_INTENT of the started intent, as a chooser carries
        // it, with the file's Uri as its stream.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(newest), share.getParcelableExtra(Intent.EXTRA_STREAM));

        popupItem(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more), 1);
        // button2 is the dialog's negative button, so the file must survive; button1, the positive
        // one, deletes it and shrinks the grid to one item.
        press(android.R.id.button2);
        assertTrue(newest.exists());
        popupItem(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more), 1);
        press(android.R.id.button1);
        assertFalse(newest.exists());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(older.exists());
    }
}
