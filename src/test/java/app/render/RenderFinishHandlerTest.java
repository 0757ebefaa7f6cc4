/*
 * Drives an export from VideoMaker_Activity with no codecs and a song that has no audio, and
 * checks that the progress dialog closes, that no dialog follows it, and that both failures are
 * toasted.
 */
package app.render;

import static com.fendeno.MovieMaker.video_maker_Activity.VideoMaker_ActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fendeno.MovieMaker.video_maker_Activity.VideoMaker_Activity;
import com.fendeno.MovieMaker.video_maker_Activity.VideoMaker_ActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.media.storage.MediaFileUtils;
import app.videoeditor.effects.AppHolder;
import standin.device.DeviceMedia;

@RunWith(RobolectricTestRunner.class)
public class RenderFinishHandlerTest {

    @Test
    public void failedExportAndSongAreReportedWithoutDoneDialog() throws Exception {
        DeviceMedia.install(new File("stubs/data/media"));
        // With every shadow codec cleared no encoder exists, so the video side of the export
        // fails.
        ShadowMediaCodec.clearCodecs();
        MediaFileUtils.tempAudioDir.mkdirs();
        File song = new File(MediaFileUtils.tempAudioDir, "temp.mp3");
        // a song with no audio in it
        Files.write(song.toPath(), new byte[]{1, 2, 3});
        VideoMaker_Activity activity = VideoMaker_ActivityTest.open();
        activity.findViewById(com.fendeno.pictomoviecreat.R.id.next_btn).performClick();
        AppHolder.ExportSession session = activity.presenter.session;
        // Polls for up to 600 × 50 ms = 30 s while the dialog shows, idling between sleeps so that
        // the export's callbacks run.
        for (int i = 0; i < 600 && session.progressDialog.isShowing(); i++) {
            Thread.sleep(50);
            idle(10);
        }
        song.delete();
        assertFalse(session.progressDialog.isShowing());
        // The progress dialog is still the latest dialog, so no completion dialog opened after the
        // failure.
        assertEquals(session.progressDialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowToast.showedToast("Movie Maker error!"));
        // The song's failure must be the last toast shown.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("record audio failed:"));
    }
}
