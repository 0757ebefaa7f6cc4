/*
 * Asks for confirmation before clearing every selected image in the photo-select activity. When
 * nothing is selected it shows a short toast instead of a dialog. Otherwise "Yes" calls the
 * activity's clearSelectedImages and "No" only dismisses the dialog.
 */
package app.imagepick.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_Image_Picker.video_maker_PhotoselectActivity;

public class ClearImagesClickListener implements View.OnClickListener {
    public final video_maker_PhotoselectActivity activity;

    public ClearImagesClickListener(video_maker_PhotoselectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The empty check comes first, so the dialog is never built when there is nothing to
        // clear. The toast uses the application object as its context.
        if (activity.myApplication.getSelectedImages().isEmpty())
            Toast.makeText(activity.myApplication, "No Image Selected...!", Toast.LENGTH_SHORT).show();
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Clear Images");
            builder.setMessage("Are you sure want to Clear all Selected Images ?");
            DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Runs only when "Yes" is tapped. The selection is left untouched until then.
                    activity.clearSelectedImages();
                }
            };
            builder.setPositiveButton("Yes", yesListener);
            DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            };
            builder.setNegativeButton("No", noListener);
            AlertDialog alertDialogs = builder.create();
            alertDialogs.show();
            alertDialogs.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            alertDialogs.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        }
    }
}
