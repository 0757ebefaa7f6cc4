/*
 * Handles the save click after export. It clears the saving flag, shows the output path, asks the
 * media scanner to index the file and opens the player activity with that path. It uses the
 * attached editor host's activity when one exists, otherwise the owner's activity. Afterwards it
 * deletes a temporary audio file. Any exception is printed and swallowed, and the steps after it
 * are skipped.
 */
package app.videoeditor.effects;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.media.storage.MediaFileUtils;

import com.fendeno.MovieMaker.video_maker_Activity.VideoMaker_Activity;
import com.fendeno.pictomoviecreat.video_maker_videoPlay;

import java.io.File;

public class SaveVideoClickListener implements View.OnClickListener {

    public final AppHolder.ExportSession session;
    public final File outputFile;

    public SaveVideoClickListener(AppHolder.ExportSession session, File outputFile) {
        this.session = session;
        this.outputFile = outputFile;
    }

    @Override
    public void onClick(View view) {
        try {
            // Cleared first so the flag is reset even if a later step throws.
            VideoMaker_Activity.isSaving = false;
            if (AppHolder.editorHost==null) {
                Toast.makeText(session.owner.activity.getApplicationContext(), "Video save to path:"+outputFile.getAbsolutePath(),Toast.LENGTH_LONG).show();
                // The scan is for session.outputFile, while the toast and the player get
                // outputFile.
                session.owner.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.fromFile(session.outputFile)));

                Intent intent = new Intent(session.owner.activity, video_maker_videoPlay.class);
                intent.putExtra("pathVideo", outputFile.getAbsolutePath());
                intent.putExtra("key",2);
                session.owner.activity.startActivity(intent);
            }
            else {
                Toast.makeText(AppHolder.editorHost.getActivity().getApplicationContext(), "Video save to path:"+outputFile.getAbsolutePath(),Toast.LENGTH_LONG).show();
                AppHolder.editorHost.getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.fromFile(session.outputFile)));

                Intent intent = new Intent(AppHolder.editorHost.getActivity(), video_maker_videoPlay.class);
                intent.putExtra("pathVideo", outputFile.getAbsolutePath());
                intent.putExtra("key",2);
                AppHolder.editorHost.getActivity().startActivity(intent);
            }
            // Removed only after the player has been started; the result of delete is not checked,
            // so a failed delete goes unnoticed.
            File file = new File(MediaFileUtils.tempAudioDir, "temp.mp3");
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            // Logging is the only handling, so a failure such as a null activity leaves the user
            // with no message.
            e.printStackTrace();
        }
    }
}
