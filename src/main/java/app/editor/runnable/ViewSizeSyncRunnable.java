/*
 * Does the same work as FrameSizeRunnable: overlayView's layout params take containerView's
 * measured height and width, then a layout is requested. Before containerView is measured, those
 * sizes are zero.
 */
package app.editor.runnable;

import com.fendeno.pictomoviecreat.video_maker_ImageEditor.video_maker_Activity.video_maker_ImageEditActivity;

public class ViewSizeSyncRunnable implements Runnable {
    public final video_maker_ImageEditActivity activity;

    public ViewSizeSyncRunnable(video_maker_ImageEditActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        activity.overlayView.getLayoutParams().height = activity.containerView.getMeasuredHeight();
        activity.overlayView.getLayoutParams().width = activity.containerView.getMeasuredWidth();
        activity.overlayView.requestLayout();
    }
}
