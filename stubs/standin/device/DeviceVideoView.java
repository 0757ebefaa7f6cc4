// Stand-in for the phone's video playback in VideoView: Robolectric's ShadowVideoView only records the
// calls. This one plays the video through a MediaPlayer (Robolectric's, told of the file by DeviceMedia),
// as VideoView does: prepared, it tells the app's listener and starts if start() came first; start,
// pause, seekTo, isPlaying and the position go to that player. Registered in robolectric.properties.
package standin.device;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowVideoView;

@Implements(VideoView.class)
public class DeviceVideoView extends ShadowVideoView {
    @RealObject
    VideoView view;
    MediaPlayer player;
    boolean prepared, startWhenPrepared;

    @Implementation
    protected void setVideoPath(String path) {
        super.setVideoPath(path);
        open(Uri.parse(path));
    }

    @Implementation
    protected void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        open(uri);
    }

    void open(Uri uri) {
        if (player != null) player.release();
        player = new MediaPlayer();
        prepared = false;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            setDuration(mp.getDuration());
            if (getOnPreparedListener() != null) getOnPreparedListener().onPrepared(mp);
            if (startWhenPrepared) mp.start();
        });
        player.setOnCompletionListener(mp -> {
            if (getOnCompletionListener() != null) getOnCompletionListener().onCompletion(mp);
        });
        // With no error listener, or one returning false, the error is only reported unhandled;
        // VideoView would then show its cannot-play dialog.
        player.setOnErrorListener((mp, what, extra) -> getOnErrorListener() != null && getOnErrorListener().onError(mp, what, extra));
        try {
            player.setDataSource(view.getContext(), uri);
            player.prepareAsync();
        } catch (Exception e) {
            if (getOnErrorListener() != null) getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Implementation
    protected void start() {
        super.start();
        startWhenPrepared = true;
        if (prepared) player.start();
    }

    @Implementation
    protected void pause() {
        super.pause();
        startWhenPrepared = false;
        if (prepared && player.isPlaying()) player.pause();
    }

    @Implementation
    protected void seekTo(int msec) {
        super.seekTo(msec);
        // A seek made before the player is prepared is not replayed once it is, whereas VideoView
        // keeps it and seeks when ready.
        if (prepared) player.seekTo(msec);
    }

    @Implementation
    protected boolean isPlaying() {
        return prepared ? player.isPlaying() : super.isPlaying();
    }

    @Implementation
    protected int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : super.getCurrentPosition();
    }

    @Implementation
    protected void stopPlayback() {
        super.stopPlayback();
        if (player != null) player.release();
        player = null;
        prepared = startWhenPrepared = false;
    }
}
