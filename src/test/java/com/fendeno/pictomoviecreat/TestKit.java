/*
 * Static helpers the screen tests import: pointing server settings at this machine, writing fake
 * videos into the app's output folder, running the main looper, reading the next started activity,
 * and clicking buttons of the latest dialog or items of the latest popup menu.
 */
package com.fendeno.pictomoviecreat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Steps the screen tests share. */
public class TestKit {
    /** A 1 MB file in the app's output folder, Downloads/Photo Video Maker. */
    /** Points the app's server settings at this machine: nothing answers there unless a test starts LocalServer. */
    public static void serversOnThisMachine() {
        com.fendeno.data.Glob.More_Url = "http://127.0.0.1:9/";
        com.fendeno.data.Glob.Audio_Url = "http://127.0.0.1:9/audiostatus";
    }

    /**
     * Creates the folder if needed and writes 1 MB of zero bytes, overwriting any file of that
     * name. Sets the modification time so tests control the listing order and the shown date.
     */
    public static File video(String name, long modified) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Photo Video Maker");
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[1024 * 1024]);
        file.setLastModified(modified);
        return file;
    }

    public static void idle() {
        // Runs the main looper's tasks that are due now, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent started() {
        // Pops the next started activity from the application, so each call consumes one intent;
        // returns null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks a button (android.R.id.button1 positive, button2 negative) of the dialog shown last. */
    public static Dialog press(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        idle();
        return dialog;
    }

    /** Opens the popup menu of an anchor and picks its item at index. */
    public static void popupItem(View anchor, int index) {
        anchor.performClick();
        idle();
        // The popup opens its own window, the last in the window list. Its ListView is found and
        // clicked at index with a null view and id 0.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        findList(windows.get(windows.size() - 1)).performItemClick(null, index, 0);
        idle();
    }

    static ListView findList(View view) {
        // Depth-first search that returns the first ListView in child order, or null when there is
        // none.
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }
}
