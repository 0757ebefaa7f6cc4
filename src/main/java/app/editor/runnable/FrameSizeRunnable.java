/*
 * Copies containerView's measured height and width into overlayView's layout params and requests a
 * layout, so the overlay takes the container's size. Measured sizes are zero until containerView
 * has been measured, so running it earlier gives the overlay zero size.
 */
package app.editor.runnable;

import com.fendeno.pictomoviecreat.video_maker_ImageEditor.video_maker_Activity.video_maker_ImageEditActivity;

public class FrameSizeRunnable implements Runnable {

    public final video_maker_ImageEditActivity activity;

    public FrameSizeRunnable(video_maker_ImageEditActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.overlayView.getLayoutParams().height = this.activity.containerView.getMeasuredHeight();
        this.activity.overlayView.getLayoutParams().width = this.activity.containerView.getMeasuredWidth();
        this.activity.overlayView.requestLayout();
    }
}
