package app.imagepick.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import b.a.k.k_2;

import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_Image_Picker.video_maker_PhotoselectActivity;

/**
 * Asks for confirmation before clearing the activity's selected images. With nothing selected it
 * only shows a toast and no dialog.
 */
public class ClearImagesClickListener implements View.OnClickListener {
    public final video_maker_PhotoselectActivity activity;

    public ClearImagesClickListener(video_maker_PhotoselectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The toast uses the application object as its context.
        if (activity.myApplication.getSelectedImages().isEmpty())
            Toast.makeText(activity.myApplication, "No Image Selected...!", Toast.LENGTH_SHORT).show();
        else {
            k_2.a_2 builder = new k_2.a_2(activity);
            AlertController.b_2 p = builder.a;
            p.f = "Clear Images";
            p.h = "Are you sure want to Clear all Selected Images ?";
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Only the Yes choice clears the selection; the No listener just dismisses the
                    // dialog.
                    activity.clearSelectedImages();
                }
            };
            p.i = "Yes";
            p.k = listener;
            DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            };
            p.l = "No";
            p.n = listener2;
            k_2 alertDialogs = builder.a();
            // The two setTextColor calls below run only after show().
            alertDialogs.show();
            alertDialogs.a(-2).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            alertDialogs.a(-1).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        }
    }
}
