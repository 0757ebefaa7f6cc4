/*
 * Checks the arrange screen. A long-press drag reorders the application's selected images, and
 * removal stops at three. Editing a photo sends its path to the editor and stores the edited path,
 * and next opens the music screen.
 */
package com.fendeno.pictomoviecreat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.pictomoviecreat.video_maker_ImageEditor.video_maker_Activity.video_maker_ImageEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;

import app.media.storage.ImageData;

@RunWith(RobolectricTestRunner.class)
public class video_maker_Activity_ArrangeImageTest {

    @Test
    public void reordersByDragRemovesDownToThreeAndEditsOnePhoto() {
        video_maker_MyApplication app = video_maker_MyApplication.instance;
        ArrayList<ImageData> photos = new ArrayList<>();
        // Four selected images with paths /sdcard/p0.jpg to p3.jpg; photos keeps them in their
        // first order.
        for (int i = 0; i < 4; i++) {
            ImageData image = new ImageData();
            image.imagePath = "/sdcard/p" + i + ".jpg";
            app.addSelectedImage(image);
            photos.add(image);
        }
        Activity activity = Robolectric.buildActivity(video_maker_Activity_ArrangeImage.class).setup().visible().get();
        idle();
        RecyclerView grid = activity.findViewById(R.id.rvArrange);

        // long-press the first photo and drag it onto the second
        View first = grid.getChildAt(0), second = grid.getChildAt(1);
        // Touches go to the grid itself, at the vertical middle of the first cell, all stamped
        // with the same time t.
        float y = first.getTop() + first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, first.getLeft() + 5, y, 0));
        // Idling just past the long-press timeout lets the long press begin the drag before any
        // move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        // Moves in 10-pixel steps to the middle of the second cell, idling after each so every
        // step is handled before the next.
        for (int x = first.getLeft() + 5; x <= second.getLeft() + second.getWidth() / 2; x += 10) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
            idle();
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, second.getLeft() + 5, y, 0));
        idle();
        assertEquals(photos.get(1), app.getSelectedImages().get(0));
        assertEquals(photos.get(0), app.getSelectedImages().get(1));

        // Removing the fourth leaves three, and at three the remove icon is hidden.
        grid.getChildAt(3).findViewById(R.id.ivRemove).performClick();
        idle();
        assertEquals(3, app.getSelectedImages().size());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.ivRemove).getVisibility());

        // After the swap, cell 1 holds p0, so the editor is started for result 1111 with that
        // path. The edited path returned in IMAGE_SOURCE replaces position 1's imagePath.
        grid.getChildAt(1).findViewById(R.id.ivEdit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1111, edit.requestCode);
        assertEquals(video_maker_ImageEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("/sdcard/p0.jpg", edit.intent.getStringExtra("IMAGE_SOURCE"));
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("IMAGE_SOURCE", "/tmp/edited.jpg"));
        assertEquals("/tmp/edited.jpg", app.getSelectedImages().get(1).imagePath);
        assertEquals(0, photos.get(0).imageCount);

        // Next passes value 1 to the music screen, where the preview screen passes 2.
        activity.findViewById(R.id.btnNext).performClick();
        Intent music = shadowOf(activity).getNextStartedActivity();
        assertEquals(video_maker_MusicActivity.class.getName(), music.getComponent().getClassName());
        assertEquals(1, music.getIntExtra("value", 0));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
