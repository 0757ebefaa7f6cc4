/*
 * Robolectric tests for the photo picker, fed through the application object with one album,
 * Camera, of five image paths. open builds the picker, optionally with an intent, and taps the
 * first album so its image grid and the tray of selected photos are shown. The selection count is
 * read from the picker's static count text. The tests cover numbered picks and repeats, select
 * all, the three-photo floor on removal, clearing, the refusal to create with two photos, the
 * preview mode that hands the selection back, and a picker resumed after the arrange screen
 * removed a photo.
 */
package com.fendeno.pictomoviecreat.video_maker_Image_Picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_Activity_ArrangeImage;
import com.fendeno.pictomoviecreat.video_maker_MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.imagepick.ui.ImageSelectFragment;
import app.media.storage.ImageData;

@RunWith(RobolectricTestRunner.class)
public class video_maker_PhotoselectActivityTest {
    video_maker_MyApplication app;
    video_maker_PhotoselectActivity activity;

    @Before
    public void albums() {
        app = video_maker_MyApplication.instance;
        // Album names and images per album are replaced outright, so the picker sees only this
        // album.
        app.albumNames = new ArrayList<>(Arrays.asList("Camera"));
        app.imagesByAlbum = new HashMap<>();
        ArrayList<ImageData> camera = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            ImageData image = new ImageData();
            image.imagePath = "/sdcard/DCIM/p" + i + ".jpg";
            image.folderName = "Camera";
            camera.add(image);
        }
        app.imagesByAlbum.put("Camera", camera);
    }

    /**
     * A null intent opens the picker in its normal mode.
     */
    void open(Intent intent) {
        activity = Robolectric.buildActivity(video_maker_PhotoselectActivity.class, intent).setup().visible().get();
        idle();
        // Tapping album row 0 opens Camera, so every grid and tray row index below refers to that
        // album.
        rows(R.id.rvAlbum).getChildAt(0).findViewById(R.id.clickableView).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    RecyclerView rows(int id) {
        return activity.findViewById(id);
    }

    /**
     * Finds the child with the given view id inside the given row and clicks it, then drains the
     * looper so the adapters rebind.
     */
    void tap(int id, int row, int view) {
        rows(id).getChildAt(row).findViewById(view).performClick();
        idle();
    }

    String count() {
        return video_maker_PhotoselectActivity.selectedCountText.getText().toString();
    }

    @Test
    public void picksNumberedPhotosFromAnAlbumAndGoesOnWithThree() {
        open(null);
        assertEquals(View.VISIBLE, video_maker_PhotoselectActivity.fragmentContainer.getVisibility());
        assertEquals(5, rows(R.id.rvImageAlbum).getChildCount());
        for (int i = 0; i < 3; i++) tap(R.id.rvImageAlbum, i, R.id.clickableView);
        assertEquals("3", count());
        // Each grid label shows how many times that photo is in the selection, two digits wide:
        // photo 2, picked once, reads 01.
        assertEquals("01", ((TextView) rows(R.id.rvImageAlbum).getChildAt(2).findViewById(R.id.textView1)).getText().toString());
        assertEquals(View.VISIBLE, rows(R.id.rvSelectedImages).getChildAt(2).getVisibility());
        // the same photo again goes in twice and counts 2
        tap(R.id.rvImageAlbum, 0, R.id.clickableView);
        assertEquals("02", ((TextView) rows(R.id.rvImageAlbum).getChildAt(0).findViewById(R.id.textView1)).getText().toString());
        // With four picks, create goes on to the arrange screen.
        activity.findViewById(R.id.btnCreate).performClick();
        assertEquals(video_maker_Activity_ArrangeImage.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectAllThenTrayKeepsThreeClearAsksAndTwoCannotCreate() {
        open(null);
        // Select all adds all five photos of the album.
        ImageSelectFragment.selectAllCheckBox.performClick();
        idle();
        assertEquals("5", count());
        tap(R.id.rvSelectedImages, 0, R.id.ivRemove);
        assertEquals("4", count());
        // This second removal brings the count down to 3, the floor: a toast explains it and the
        // remove buttons are hidden, as the next lines check.
        tap(R.id.rvSelectedImages, 0, R.id.ivRemove);
        assertEquals("3", count());
        assertEquals(activity.getString(R.string.at_least_3_images_require_if_you_want_to_remove_this_images_than_add_more_images_), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, rows(R.id.rvSelectedImages).getChildAt(0).findViewById(R.id.ivRemove).getVisibility());

        activity.findViewById(R.id.btnClear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button of the clear dialog, the count is 0 and the labels are blank
        // rather than 00.
        idle();
        assertEquals("0", count());
        assertEquals("", ((TextView) rows(R.id.rvImageAlbum).getChildAt(0).findViewById(R.id.textView1)).getText().toString());

        tap(R.id.rvImageAlbum, 0, R.id.clickableView);
        tap(R.id.rvImageAlbum, 1, R.id.clickableView);
        // Two photos are below the minimum, so create only shows a toast and starts nothing.
        activity.findViewById(R.id.btnCreate).performClick();
        assertEquals(activity.getString(R.string.select_more_than_2_images_for_create_video), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fromThePreviewItShowsTheVideosPhotosAndReturnsTheChangedSelection() {
        // Three photos are put in the application's selection before the picker opens.
        for (int i = 0; i < 3; i++) app.addSelectedImage(app.getImagesByAlbum("Camera").get(i));
        // With extra_from_preview the picker keeps the existing selection and marks it as a
        // previous one.
        open(new Intent().putExtra("extra_from_preview", true));
        assertEquals("3", count());
        assertTrue(video_maker_PhotoselectActivity.hasPreviousSelection);
        // Photo 1 of the album is already in the selection once, so its label reads 01.
        assertEquals("01", ((TextView) rows(R.id.rvImageAlbum).getChildAt(1).findViewById(R.id.textView1)).getText().toString());
        tap(R.id.rvImageAlbum, 4, R.id.clickableView);
        activity.findViewById(R.id.btnCreate).performClick();
        // In this mode create finishes with RESULT_OK instead of starting the arrange screen, and
        // the fourth pick stays in the application's list.
        assertTrue(activity.isFinishing());
        assertEquals(video_maker_PhotoselectActivity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(4, app.getSelectedImages().size());
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void theTrayLeftUnderTheArrangeScreenTakesATapOnAPhotoRemovedThere() {
        for (int i = 0; i < 4; i++) app.addSelectedImage(app.getImagesByAlbum("Camera").get(i));
        // The first picker stays alive with four selected photos while a second picker is opened
        // and finished on top of it.
        ActivityController<video_maker_PhotoselectActivity> first = Robolectric.buildActivity(video_maker_PhotoselectActivity.class).setup().visible();
        // photos were added from the video editor too: its picker keeps the selection as the previous one
        open(new Intent().putExtra("extra_from_preview", true));
        activity.finish();
        // the first picker went on to the arrange screen, which removed the fourth photo
        first.pause().stop();
        // While the first picker is stopped, the fourth photo is removed from the application's
        // list, leaving three; the resumed tray still shows a fourth row, which the tap below
        // uses.
        app.removeImageAt(3);
        first.restart().start().resume();
        idle();
        activity = first.get();
        // Tapping the removed photo's row must leave the selection at three, with the remove
        // buttons still hidden.
        tap(R.id.rvSelectedImages, 3, R.id.ivRemove);
        assertEquals(3, app.getSelectedImages().size());
        assertEquals(View.GONE, rows(R.id.rvSelectedImages).getChildAt(0).findViewById(R.id.ivRemove).getVisibility());
    }
}
