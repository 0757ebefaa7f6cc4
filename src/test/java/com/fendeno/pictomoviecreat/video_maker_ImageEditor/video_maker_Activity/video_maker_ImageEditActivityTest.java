/*
 * Robolectric tests for the image editor activity, each opened on a blank 200x150 PNG written to
 * the temp image directory and passed by path in the IMAGE_SOURCE extra. The setup idles the main
 * looper so the editor is ready, then keeps its overlay, whose children are the added text and
 * stickers in the order they were added. One test walks the text, font, color, sticker, filter and
 * save controls. The others replay pinch and drag gestures built by touch against a sticker and
 * read back its scale, rotation and presence.
 */
package com.fendeno.pictomoviecreat.video_maker_ImageEditor.video_maker_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.pictomoviecreat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.media.storage.MediaFileUtils;

@RunWith(RobolectricTestRunner.class)
public class video_maker_ImageEditActivityTest {
    video_maker_ImageEditActivity activity;
    FrameLayout overlay;

    @Before
    public void openPhoto() throws Exception {
        File photo = new File(MediaFileUtils.tempImageDir, "photo.png");
        // The photo has to exist on disk before the activity is built, since the editor receives
        // only its path.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), video_maker_ImageEditActivity.class)
                .putExtra("IMAGE_SOURCE", photo.getPath());
        // setup().visible() takes the activity through create, start and resume and attaches its
        // window, so views are laid out and can take clicks and touches.
        activity = Robolectric.buildActivity(video_maker_ImageEditActivity.class, intent).setup().visible().get();
        idle();
        overlay = (FrameLayout) activity.overlayView;
    }

    /**
     * Under Robolectric's paused main looper, posted work runs only when the looper is idled, so
     * every step that posts work is followed by this.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getChildAt counts laid-out children, so the row index must be one that is currently on
     * screen.
     */
    void tapRow(int list, int row) {
        ((RecyclerView) activity.findViewById(list)).getChildAt(row).performClick();
        idle();
    }

    @Test
    public void addsStyledTextAndAStickerThenSavesThePhoto() {
        ((EditText) activity.findViewById(R.id.etText)).setText("Hello");
        activity.findViewById(R.id.btnAddText).performClick();
        TextView text = (TextView) overlay.getChildAt(0);
        assertEquals("Hello", text.getText().toString());
        tapRow(R.id.rvFonts, 1);
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());
        ((SeekBar) activity.findViewById(R.id.colorSeekBar)).setProgress(600);
        assertEquals(Color.argb(255, 0, 255, 88), text.getCurrentTextColor());
        tapRow(R.id.rvStickers, 0);
        assertTrue(overlay.getChildAt(1) instanceof ImageView);
        tapRow(R.id.rvGallery, 2);
        assertNotNull(activity.containerView.getColorFilter());

        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the saved file's path under the same IMAGE_SOURCE key the editor was
        // opened with.
        File saved = new File(shadowOf(activity).getResultIntent().getStringExtra("IMAGE_SOURCE"));
        assertEquals(MediaFileUtils.tempImageDir, saved.getParentFile());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void pinchScalesAndRotatesAndDraggingOffTheTopRemoves() {
        activity.addSticker(R.drawable.sticker_star);
        idle();
        View sticker = overlay.getChildAt(0);
        touch(sticker, MotionEvent.ACTION_DOWN, 0, 0, 0, 0);
        // The pointer index sits in bits 8 and up of the action, so this is the second finger
        // landing at (100, 0), 100 px from the first finger along the x axis.
        touch(sticker, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 0, 0, 100, 0);
        touch(sticker, MotionEvent.ACTION_MOVE, 0, 0, 0, 200);
        // Moving the second finger to (0, 200) makes the spread 200 against the starting 100, a
        // scale of 2.0, and turns the line between the fingers from 0 to 90 degrees.
        assertEquals(2.0f, sticker.getScaleX(), 0.01f);
        assertEquals(90.0f, sticker.getRotation(), 0.01f);
        touch(sticker, MotionEvent.ACTION_POINTER_UP | (1 << 8), 0, 0, 0, 200);
        touch(sticker, MotionEvent.ACTION_UP, 0, 0);

        activity.addSticker(R.drawable.sticker_sun);
        idle();
        View other = overlay.getChildAt(1);
        touch(other, MotionEvent.ACTION_DOWN, 10, 10);
        // A drag to y = -2000 takes the second sticker far above the overlay; on release it is
        // removed and the first sticker is left alone at index 0.
        touch(other, MotionEvent.ACTION_MOVE, 10, -2000);
        touch(other, MotionEvent.ACTION_UP, 10, -2000);
        assertEquals(1, overlay.getChildCount());
        assertEquals(sticker, overlay.getChildAt(0));
    }

    @Test
    public void aPinchHeldStillKeepsItsScaleAndAngle() {
        activity.addSticker(R.drawable.sticker_star);
        idle();
        View sticker = overlay.getChildAt(0);
        touch(sticker, MotionEvent.ACTION_DOWN, 0, 0);
        touch(sticker, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 0, 0, 100, 0);
        // The same move is sent three times; if each move multiplied the current scale and
        // rotation, the sticker would end at 8.0 and 270 degrees instead of 2.0 and 90.
        for (int i = 0; i < 3; i++) touch(sticker, MotionEvent.ACTION_MOVE, 0, 0, 0, 200);
        assertEquals(2.0f, sticker.getScaleX(), 0.01f);
        assertEquals(90.0f, sticker.getRotation(), 0.01f);
    }

    static void touch(View view, int action, float... xy) {
        // xy holds x,y pairs, one per pointer; a trailing odd value is dropped by the integer
        // division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Pointer ids follow their index, both times are 0 and both precisions are 1; the event
        // goes straight to the view, so coordinates are in that view's own space.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }
}
