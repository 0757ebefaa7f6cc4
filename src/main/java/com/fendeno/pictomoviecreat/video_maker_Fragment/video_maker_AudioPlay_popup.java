/*
 * A dialog that previews one audio track and, on confirm, copies it to temp.mp3 in
 * MediaFileUtils.tempAudioDir, then opens or returns to VideoMaker_Activity. mediaType picks the
 * source: types 1 and 3 use the file at filePath, and type 2 uses a raw resource from the
 * DefaultSongFragment lists at trackIndex. One MediaPlayer, created in bindViews, is shared by the
 * click, seek and completion listeners. The prepared flag decides whether the play button pauses
 * and resumes or loads the source afresh. While playing, the SeekBar is refreshed every 500 ms by
 * a handler that re-posts progressRunnable.
 */
package com.fendeno.pictomoviecreat.video_maker_Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendeno.MovieMaker.video_maker_Activity.VideoMaker_Activity;
import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_HomeActivirty;
import com.fendeno.pictomoviecreat.video_maker_MusicActivity;
import com.fendeno.pictomoviecreat.video_maker_MyApplication;

import app.music.picker.DefaultSongFragment;
import app.media.storage.MediaFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

public class video_maker_AudioPlay_popup extends Dialog {
    public final Activity activity;
    public TextView cancelButton;
    public TextView confirmButton;
    public TextView titleView = null;
    public SeekBar seekBar = null;
    public MediaPlayer mediaPlayer = null;
    public ImageView playButton = null;
    public String fileName = "";
    /**
     * Values 1 and 3 load filePath and value 2 loads a raw track; any other value loads nothing.
     */
    public int mediaType;
    /**
     * True once the play button has loaded a source; resetPlayback clears it so the next tap
     * reloads from the start.
     */
    public boolean prepared = false;
    public String filePath = "";
    public int trackIndex;
    /**
     * True only while the user drags the SeekBar, so progress set by scheduleProgressUpdate does
     * not make the player seek to its own position.
     */
    public boolean userSeeking = false;
    public final Handler progressHandler = new Handler();
    /**
     * Re-posts itself through scheduleProgressUpdate, forming a loop that runs until pause,
     * resetPlayback or releasePlayer removes it.
     */
    public final Runnable progressRunnable = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            video_maker_AudioPlay_popup.this.scheduleProgressUpdate();
        }
    };
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.no) {
                // The player is stopped and freed before the dialog closes, so audio does not
                // outlive the dialog.
                video_maker_AudioPlay_popup.this.releasePlayer();
                video_maker_AudioPlay_popup.this.dismiss();
            } else if (id == R.id.play) {
                // Pausing keeps the position, and removing the runnable freezes the SeekBar where
                // it is.
                if (video_maker_AudioPlay_popup.this.mediaPlayer.isPlaying()) {
                    video_maker_AudioPlay_popup.this.progressHandler.removeCallbacks(video_maker_AudioPlay_popup.this.progressRunnable);
                    video_maker_AudioPlay_popup.this.mediaPlayer.pause();
                    video_maker_AudioPlay_popup.this.playButton.setImageResource(R.drawable.play_but);
                } else if (video_maker_AudioPlay_popup.this.prepared) {
                    video_maker_AudioPlay_popup.this.mediaPlayer.start();
                    video_maker_AudioPlay_popup.this.playButton.setImageResource(R.drawable.pause_but);
                    video_maker_AudioPlay_popup.this.scheduleProgressUpdate();
                } else {
                    // Nothing is loaded yet, because this is the first tap or the track finished;
                    // the player is reset and loads the source for mediaType from the start.
                    String str = video_maker_AudioPlay_popup.this.filePath;
                    if (video_maker_AudioPlay_popup.this.mediaType == 1) {
                        video_maker_AudioPlay_popup.this.seekBar.setProgress(0);
                        video_maker_AudioPlay_popup.this.mediaPlayer.stop();
                        video_maker_AudioPlay_popup.this.mediaPlayer.reset();
                        try {
                            // Failures in setDataSource, prepare or start are only printed; the
                            // steps after these blocks still run and set prepared.
                            video_maker_AudioPlay_popup.this.mediaPlayer.setDataSource(str);
                            video_maker_AudioPlay_popup.this.mediaPlayer.prepare();
                            video_maker_AudioPlay_popup.this.mediaPlayer.start();
                        } catch (IllegalArgumentException e1) {
                            e1.printStackTrace();
                        } catch (IllegalStateException e2) {
                            e2.printStackTrace();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                    if (video_maker_AudioPlay_popup.this.mediaType == 3) {
                        video_maker_AudioPlay_popup.this.seekBar.setProgress(0);
                        video_maker_AudioPlay_popup.this.mediaPlayer.stop();
                        video_maker_AudioPlay_popup.this.mediaPlayer.reset();
                        try {
                            video_maker_AudioPlay_popup.this.mediaPlayer.setDataSource(str);
                            video_maker_AudioPlay_popup.this.mediaPlayer.prepare();
                            video_maker_AudioPlay_popup.this.mediaPlayer.start();
                        } catch (IllegalArgumentException e12) {
                            e12.printStackTrace();
                        } catch (IllegalStateException e22) {
                            e22.printStackTrace();
                        } catch (IOException e32) {
                            e32.printStackTrace();
                        }
                    }
                    // trackIndex selects the raw id at the same list position whose name bindViews
                    // put in the title.
                    if (video_maker_AudioPlay_popup.this.mediaType == 2) {
                        try {
                            video_maker_AudioPlay_popup.this.seekBar.setProgress(0);
                            video_maker_AudioPlay_popup.this.mediaPlayer.stop();
                            video_maker_AudioPlay_popup.this.mediaPlayer.reset();
                            // MediaPlayer.create returns a player that is already prepared, so
                            // there is no prepare() call. It replaces the instance from bindViews,
                            // which is released, and takes its completion listener.
                            video_maker_AudioPlay_popup.this.mediaPlayer.release();
                            video_maker_AudioPlay_popup.this.mediaPlayer = MediaPlayer.create(video_maker_HomeActivirty.instance, DefaultSongFragment.defaultSongRawIds[video_maker_AudioPlay_popup.this.trackIndex]);
                            video_maker_AudioPlay_popup.this.mediaPlayer.setOnCompletionListener(video_maker_AudioPlay_popup.this.completionListener);
                            try {
                                video_maker_AudioPlay_popup.this.mediaPlayer.start();
                            } catch (IllegalStateException e4) {
                                e4.printStackTrace();
                            }
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                    }
                    // The SeekBar range is the track length in milliseconds, the same unit as
                    // getCurrentPosition in scheduleProgressUpdate and seekTo in seekListener.
                    video_maker_AudioPlay_popup.this.seekBar.setMax(video_maker_AudioPlay_popup.this.mediaPlayer.getDuration());
                    video_maker_AudioPlay_popup.this.playButton.setImageResource(R.drawable.pause_but);
                    video_maker_AudioPlay_popup.this.scheduleProgressUpdate();
                    // From now on, taps go to the pause or resume branches instead of reloading.
                    video_maker_AudioPlay_popup.this.prepared = true;
                }
            } else if (id != R.id.yes) {
            } else {
                // Confirm copies the chosen track to temp.mp3 in tempAudioDir, replacing any
                // earlier copy, then hands off according to launchMode.
                if (video_maker_AudioPlay_popup.this.mediaType == 1) {
                    MediaFileUtils.tempAudioDir.mkdirs();
                    String absolutePath = MediaFileUtils.tempAudioDir.getAbsolutePath();
                    File file = new File(absolutePath);
                    // mkdirs returns false when the directory already exists, so isDirectory
                    // accepts that case; if neither holds, no copy is made but the hand-off below
                    // still runs.
                    if (file.mkdirs() || file.isDirectory()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(absolutePath);
                        sb.append(File.separator);
                        sb.append("temp.mp3");
                        String sb2 = sb.toString();
                        File file2 = new File(video_maker_AudioPlay_popup.this.filePath);
                        File file3 = new File(sb2);
                        try {
                            video_maker_AudioPlay_popup.this.copyFile(file2, file3, video_maker_AudioPlay_popup.this.activity);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed copy returns here, which leaves the dialog open and skips
                            // the hand-off.
                            return;
                        }
                    }
                }
                if (video_maker_AudioPlay_popup.this.mediaType == 3) {
                    MediaFileUtils.tempAudioDir.mkdirs();
                    String absolutePath2 = MediaFileUtils.tempAudioDir.getAbsolutePath();
                    File file4 = new File(absolutePath2);
                    if (file4.mkdirs() || file4.isDirectory()) {
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append(absolutePath2);
                        sb4.append(File.separator);
                        sb4.append("temp.mp3");
                        String sb5 = sb4.toString();
                        File file5 = new File(video_maker_AudioPlay_popup.this.filePath);
                        File file6 = new File(sb5);
                        try {
                            video_maker_AudioPlay_popup.this.copyFile(file5, file6, video_maker_AudioPlay_popup.this.activity);
                        } catch (IOException e2) {
                            e2.printStackTrace();
                            return;
                        }
                    }
                }
                if (video_maker_AudioPlay_popup.this.mediaType == 2) {
                    // Types 1 and 3 take the blocks above; type 2 writes the raw resource to the
                    // same temp.mp3 path.
                    video_maker_AudioPlay_popup.this.copyRawTrackToTemp();
                }
                // launchMode 2 sets RESULT_OK on activity with an Intent naming
                // VideoMaker_Activity, then releases the player, dismisses the dialog and finishes
                // MusicActivity.instance.
                if (video_maker_MusicActivity.launchMode == 2) {
                    video_maker_AudioPlay_popup.this.activity.setResult(Activity.RESULT_OK, new Intent(video_maker_AudioPlay_popup.this.activity, VideoMaker_Activity.class));
                    video_maker_AudioPlay_popup.this.releasePlayer();
                    video_maker_AudioPlay_popup.this.dismiss();
                    video_maker_MusicActivity.instance.finish();
                }
                // launchMode 1 starts VideoMaker_Activity instead of setting a result; for any
                // other launchMode the dialog stays open after the copy.
                if (video_maker_MusicActivity.launchMode == 1) {
                    video_maker_AudioPlay_popup.this.activity.startActivity(new Intent(video_maker_AudioPlay_popup.this.activity, VideoMaker_Activity.class));
                    video_maker_AudioPlay_popup.this.releasePlayer();
                    video_maker_AudioPlay_popup.this.dismiss();
                    video_maker_MusicActivity.instance.finish();
                }
            }
        }
    };
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override // android.media.MediaPlayer.OnCompletionListener
        public void onCompletion(MediaPlayer mediaPlayer) {
            // At track end, the player returns to idle and prepared is cleared, so the next play
            // tap reloads the source.
            video_maker_AudioPlay_popup.this.resetPlayback();
        }
    };
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override // android.media.MediaPlayer.OnErrorListener
        public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
            // Returning false tells MediaPlayer the error was not handled, so it then calls the
            // completion listener, which resets the dialog.
            return false;
        }
    };
    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            if (video_maker_AudioPlay_popup.this.userSeeking) {
                // i is in milliseconds because setMax was given the track duration.
                video_maker_AudioPlay_popup.this.mediaPlayer.seekTo(i);
            }
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStartTrackingTouch(SeekBar seekBar) {
            video_maker_AudioPlay_popup.this.userSeeking = true;
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStopTrackingTouch(SeekBar seekBar) {
            video_maker_AudioPlay_popup.this.userSeeking = false;
        }
    };

    /**
     * filePath is read by media types 1 and 3; trackIndex, an index into the default song lists,
     * by type 2.
     */
    public video_maker_AudioPlay_popup(Activity activity, String filePath, int mediaType, int trackIndex) {
        // The dialog uses the platform Holo dialog theme without an action bar.
        super(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
        this.activity = activity;
        setContentView(R.layout.play_popup_video_maker);
        // Back presses and outside taps do not close the dialog, so the buttons are the only way
        // out.
        setCancelable(false);
        this.filePath = filePath;
        this.mediaType = mediaType;
        this.trackIndex = trackIndex;
        // bindViews reads mediaType, filePath and trackIndex, so these must be set before the
        // call.
        bindViews();
    }

    /**
     * Stops the progress loop first so the runnable never reads a released player; afterwards
     * mediaPlayer is null until a new one is made.
     */
    public void releasePlayer() {
        this.progressHandler.removeCallbacks(this.progressRunnable);
        this.mediaPlayer.stop();
        this.mediaPlayer.reset();
        this.mediaPlayer.release();
        this.mediaPlayer = null;
    }

    /**
     * Shows the play icon and then resets the player and SeekBar through resetPlayback.
     */
    public void stopPlayback() {
        this.playButton.setImageResource(R.drawable.play_but);
        resetPlayback();
    }

    /**
     * Returns the player to idle and the UI to its starting state, so the next play tap takes the
     * loading branch.
     */
    public final void resetPlayback() {
        this.mediaPlayer.stop();
        this.mediaPlayer.reset();
        this.playButton.setImageResource(R.drawable.play_but);
        this.progressHandler.removeCallbacks(this.progressRunnable);
        this.seekBar.setProgress(0);
        this.prepared = false;
    }

    public final void scheduleProgressUpdate() {
        // Removing any pending post first keeps a single loop alive, even when both a click and
        // the runnable call this method.
        this.progressHandler.removeCallbacks(this.progressRunnable);
        this.seekBar.setProgress(this.mediaPlayer.getCurrentPosition());
        // Example: after 1.5 s of playback the bar shows about 1500 out of getDuration, and it
        // updates again in 500 ms.
        this.progressHandler.postDelayed(this.progressRunnable, 500L);
    }

    /**
     * Copies raw resource i to path str in 1024-byte chunks until read returns 0 or less,
     * truncating any existing file, then closes both streams. Opening str can throw
     * FileNotFoundException; errors during the copy are printed and the loop continues.
     */
    public final void copyRawToFile(int i, String str) throws FileNotFoundException {
        InputStream openRawResource = this.activity.getResources().openRawResource(i);
        FileOutputStream fileOutputStream = new FileOutputStream(str);
        byte[] bArr = new byte[1024];
        while (true) {
            try {
                int read = openRawResource.read(bArr);
                // Both streams are closed only on this path, when read reports the end of the
                // resource.
                if (read <= 0) {
                    fileOutputStream.close();
                    openRawResource.close();
                    return;
                }
                fileOutputStream.write(bArr, 0, read);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after setContentView, because it looks up views in play_popup_video_maker; it creates
     * the shared player and attaches every listener.
     */
    public void bindViews() {
        this.titleView = (TextView) findViewById(R.id.selecteditem);
        this.cancelButton = (TextView) findViewById(R.id.no);
        this.confirmButton = (TextView) findViewById(R.id.yes);
        this.seekBar = (SeekBar) findViewById(R.id.seekBar);
        this.playButton = (ImageView) findViewById(R.id.play);
        video_maker_MyApplication video_maker_myapplication = video_maker_MyApplication.instance;
        this.mediaPlayer = new MediaPlayer();
        // Type 2 later replaces this player, so its click path sets the completion listener again
        // on the new one.
        this.mediaPlayer.setOnCompletionListener(this.completionListener);
        this.mediaPlayer.setOnErrorListener(this.errorListener);
        this.seekBar.setOnSeekBarChangeListener(this.seekListener);
        if (this.mediaType == 1) {
            // Types 1 and 3 show the bare file name of filePath as the title.
            this.fileName = new File(this.filePath).getName();
            this.titleView.setText(this.fileName);
        }
        if (this.mediaType == 3) {
            this.fileName = new File(this.filePath).getName();
            this.titleView.setText(this.fileName);
        }
        if (this.mediaType == 2) {
            // trackIndex must be a valid position in both defaultSongNames and defaultSongRawIds,
            // because it indexes both lists.
            this.fileName = DefaultSongFragment.defaultSongNames.get(this.trackIndex);
            this.titleView.setText(this.fileName);
        }
        this.playButton.setOnClickListener(this.clickListener);
        this.confirmButton.setOnClickListener(this.clickListener);
        this.cancelButton.setOnClickListener(this.clickListener);
    }

    /**
     * Copies file into file2, creating file2 and its parent directories if missing, then asks the
     * media scanner to index file2. A failure is printed and thrown as an IOException.
     */
    public void copyFile(File file, File file2, Context context) throws IOException {
        // Parent directories are created first, so createNewFile and the output stream below do
        // not fail on a missing folder.
        if (!file2.getParentFile().exists()) {
            file2.getParentFile().mkdirs();
        }
        if (!file2.exists()) {
            file2.createNewFile();
        }
        ReadableByteChannel channel = new FileInputStream(file).getChannel();
        try {
            // Opening file2 through FileOutputStream truncates it, and transferFrom then writes up
            // to file.length() bytes from position 0.
            FileChannel channel2 = new FileOutputStream(file2).getChannel();
            try {
                channel2.transferFrom(channel, 0L, file.length());
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.fromFile(file2));
                context.sendBroadcast(intent);
                // The channels are closed only when the transfer and broadcast succeed.
                if (channel != null) {
                    channel.close();
                }
                channel2.close();
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException(e);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            throw new IOException(e2);
        }
    }

    /**
     * Used by the type-2 confirm path; a failure to open the target is printed, and the hand-off
     * in the click listener still runs.
     */
    public void copyRawTrackToTemp() {
        try {
            MediaFileUtils.tempAudioDir.mkdirs();
            String absolutePath = MediaFileUtils.tempAudioDir.getAbsolutePath();
            File file = new File(absolutePath);
            // As in the click listener, an existing directory passes through isDirectory because
            // mkdirs returns false for it.
            if (file.mkdirs() || file.isDirectory()) {
                int i = DefaultSongFragment.defaultSongRawIds[this.trackIndex];
                StringBuilder sb = new StringBuilder();
                sb.append(absolutePath);
                sb.append(File.separator);
                sb.append("temp.mp3");
                copyRawToFile(i, sb.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
