/*
 * Asks the system input method manager to show the soft keyboard for the activity's editText, with
 * no extra flags. The request only takes effect once editText is attached and has focus, so the
 * caller chooses when to run it.
 */
package app.editor.runnable;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.fendeno.pictomoviecreat.video_maker_ImageEditor.video_maker_Activity.video_maker_ImageEditActivity;

public class ShowKeyboardRunnable implements Runnable {
    public final video_maker_ImageEditActivity activity;

    public ShowKeyboardRunnable(video_maker_ImageEditActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(activity.editText, 0);

    }
}
