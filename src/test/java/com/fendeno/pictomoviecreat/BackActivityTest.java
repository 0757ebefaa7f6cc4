/*
 * Checks the exit flow. Back on the home screen opens BackActivity when a network is active and an
 * exit dialog when none is. BackActivity shows the more-apps grid, or a fallback text, with rate
 * and close buttons. Server settings point at this machine before each test so nothing reaches the
 * network.
 */
package com.fendeno.pictomoviecreat;

import static com.fendeno.pictomoviecreat.TestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.data.MoreAppList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BackActivityTest {

    @Before
    public void serversHere() {
        serversOnThisMachine();
    }

    @Test
    public void backOnHomeOpensTheExitScreenOnlineOrTheExitDialogOffline() {
        video_maker_HomeActivirty home = Robolectric.buildActivity(video_maker_HomeActivirty.class).setup().get();
        home.onBackPressed();
        // Robolectric's connectivity shadow reports an active network by default, so back goes to
        // the exit screen.
        assertEquals(BackActivity.class.getName(), started().getComponent().getClassName());

        // Clearing the active network makes back show the exit dialog instead.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // No only closes the dialog, rate opens the app's store page, and yes finishes home
        // without starting anything. Each back press opens a fresh dialog.
        exit.findViewById(R.id.no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rateapp).performClick();
        assertEquals("market://details?id=com.fendeno.pictomoviecreat", started().getDataString());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(home.isFinishing());
        assertNull(started());
    }

    @Test
    public void exitScreenShowsTheMoreAppsGridAndItsButtons() {
        MoreAppList.DATum app = new MoreAppList.DATum();
        app.setName("Photo Collage");
        app.setPackageName("com.example.collage");
        // moreAppList is a static list on the splash screen, so it is cleared and refilled to
        // control exactly what the grid shows.
        video_maker_SplashActivity.moreAppList.clear();
        video_maker_SplashActivity.moreAppList.add(app);
        BackActivity back = Robolectric.buildActivity(BackActivity.class).setup().get();
        // Idles so the grid lays out its first cell before it is read.
        idle();
        RecyclerView grid = back.findViewById(R.id.recycler_view);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Photo Collage", ((TextView) cell.findViewById(R.id.more_name)).getText().toString());
        // A cell opens the store page for its own package name.
        cell.performClick();
        assertEquals("market://details?id=com.example.collage", started().getDataString());
        back.findViewById(R.id.btn_rate).performClick();
        assertEquals("market://details?id=com.fendeno.pictomoviecreat", started().getDataString());
        back.findViewById(R.id.btn_no).performClick();
        assertTrue(back.isFinishing());

        // With an empty list the grid is hidden and a text is shown instead; the yes button also
        // finishes.
        video_maker_SplashActivity.moreAppList.clear();
        back = Robolectric.buildActivity(BackActivity.class).setup().get();
        assertEquals(View.GONE, back.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.VISIBLE, back.findViewById(R.id.text_more).getVisibility());
        back.findViewById(R.id.btn_yes).performClick();
        assertTrue(back.isFinishing());
    }
}
