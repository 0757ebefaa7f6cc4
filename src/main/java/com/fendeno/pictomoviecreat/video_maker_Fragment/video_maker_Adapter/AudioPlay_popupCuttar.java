/*
 * Previews an audio file in a modal dialog, lets the user pick a start and end on a range bar, and
 * cuts that span by copying a proportional byte slice of the file to temp.mp3 in
 * MediaFileUtils.tempAudioDir. The constructor inflates the layout and calls initViews, which
 * sends every button to one click listener. onStart then replaces the shared static player, loads
 * and starts the file, sizes the bar to the track's duration, and attaches listeners that keep
 * startMs, endMs and the time labels in step with the bar. The listeners and buttons use whatever
 * player onStart created last, so onStart must run before they fire.
 */
package com.fendeno.pictomoviecreat.video_maker_Fragment.video_maker_Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.fendeno.MovieMaker.video_maker_Activity.VideoMaker_Activity;
import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_MusicActivity;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import app.media.storage.MediaFileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioPlay_popupCuttar extends Dialog {

    /**
     * startMs and endMs are static, so they are shared with the listeners and the end check. They
     * are set when onStart attaches the range bar's listener, which reports the whole range at once,
     * and again whenever the bar moves.
     */
    public static long endMs;
    public TextView endTimeText;
    /**
     * Context for the dialog, and the activity that receives the result or launches
     * VideoMaker_Activity when the cut is accepted.
     */
    public final Activity activity;
    public TextView selectedItemText = null;
    public CrystalRangeSeekbar rangeSeekbar;
    /**
     * Static so the listeners reach it. onStart releases it and replaces it with a new player each
     * time.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Track length in ms, read from the player in onStart; it is the range bar's maximum and the
     * divisor when times are mapped to byte offsets.
     */
    public long durationMs;
    public TextView noButton;
    public TextView yesButton;
    public static long startMs;
    public TextView startTimeText;
    public ImageView playButton = null;
    public String filePath="";
    /**
     * Name part of filePath, set in onStart and shown in selectedItemText.
     */
    public String fileName;

    /**
     * Not cancelable, so the back key cannot close the dialog; it closes through the no and yes
     * buttons, which release the player before dismissing.
     */
    public AudioPlay_popupCuttar(Activity context, String filePath, int duration) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        activity = context;
       setContentView(R.layout.play_popupcuttar);
        setCancelable(false);
        this.filePath = filePath;
        initViews();

    }

    /**
     * Must run after setContentView, since every findViewById here depends on the inflated layout.
     * The player made here is only a placeholder that onStart releases.
     */
    public void initViews() {
        this.selectedItemText = (TextView) this.findViewById(R.id.selecteditem);
        this.noButton = (TextView) this.findViewById(R.id.no);
        this.yesButton = (TextView) this.findViewById(R.id.yes);
        this.startTimeText = (TextView) this.findViewById(R.id.textViewStart);
        this.endTimeText = (TextView) this.findViewById(R.id.textViewEnd);
        this.rangeSeekbar = (CrystalRangeSeekbar) this.findViewById(R.id.rangeSeekbar);
        this.playButton = (ImageView) this.findViewById(R.id.play);


        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(this.errorListener);

        this.playButton.setOnClickListener(this.clickListener);
        this.yesButton.setOnClickListener(this.clickListener);
        this.noButton.setOnClickListener(this.clickListener);
    }
    /**
     * Same stop, reset, release sequence that the click listener runs inline before dismissing.
     */
    public void releasePlayer(){
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
    }

    /**
     * Releasing first keeps each showing from leaking the previous player. prepare() is
     * synchronous, so getDuration below already reflects the loaded file.
     */
    @Override
    public void onStart() {
        super.onStart();
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer completionPlayer) {
                String completion = "onCompletion......   " + AudioPlay_popupCuttar.this.formatTime(completionPlayer.getDuration());
                completion = "onCompletion......   " + AudioPlay_popupCuttar.this.formatTime(completionPlayer.getDuration());
                completion = "onCompletion......   " + AudioPlay_popupCuttar.this.formatTime(AudioPlay_popupCuttar.startMs);
                completion = "onCompletion......   " + AudioPlay_popupCuttar.this.formatTime(AudioPlay_popupCuttar.endMs);
                AudioPlay_popupCuttar.this.playButton.setImageResource(R.drawable.play_but);
                // Rewinding to startMs after the track ends means the next play begins at the
                // selected start, and the icon goes back to play.
                AudioPlay_popupCuttar.this.mediaPlayer.seekTo((int) AudioPlay_popupCuttar.startMs);
            }
        });
        fileName = new File(filePath).getName();
       selectedItemText.setText(fileName);

        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Playback has already started above, so the icon offers pause.
        playButton.setImageResource(R.drawable.pause_but);
        durationMs = mediaPlayer.getDuration();
        rangeSeekbar.setMinValue(0.0f);
        // apply() commits the new bounds, so the range now spans 0 to durationMs.
        rangeSeekbar.setMaxValue(durationMs).apply();
        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            public void valueChanged(Number minValue, Number maxValue) {
                // The casts assume the bar reports Long values for these bounds.
                AudioPlay_popupCuttar.this.startTimeText.setText(AudioPlay_popupCuttar.this.formatTime((Long) minValue));
                AudioPlay_popupCuttar.this.endTimeText.setText(AudioPlay_popupCuttar.this.formatTime((Long) maxValue));
                AudioPlay_popupCuttar.startMs = (Long) minValue;
                AudioPlay_popupCuttar.endMs = (Long) maxValue;
                // Moving either thumb rewinds the player to the new start, so the preview always
                // follows the selection.
                AudioPlay_popupCuttar.this.mediaPlayer.seekTo((int) AudioPlay_popupCuttar.startMs);

            }

        });
        // Runs when the user lets go of a thumb; pausing there means the new range is only heard
        // once play is pressed again.
        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            public void finalValue(Number minValue, Number maxValue) {
                if(AudioPlay_popupCuttar.mediaPlayer.isPlaying())
                {
                    AudioPlay_popupCuttar.mediaPlayer.pause();
                    AudioPlay_popupCuttar.this.playButton.setImageResource(R.drawable.play_but);
                }
            }
            
        });
    }

    /**
     * Integer division drops the leftover milliseconds: 75,500 ms gives 75 s, 1 min and 15 s, so
     * "01:15". Minutes are not capped, so 6,000,000 ms prints "100:00".
     */
    public String formatTime(long timeMS) {
        if (timeMS == 0) {
            return "00:00";
        } else {
            long totalSec = timeMS / (long) 1000;
            long min = totalSec / (long) 60;
            long sec = totalSec % (long) 60;
            String minuteStr = "" + min;
            String secondStr = "" + sec;
            return (min < 10L ? "0" + min : minuteStr) + ":" + (sec < 10L ? "0" + sec : secondStr);
        }
    }
    /**
     * The nested checks route the no button to the final else, the play button to the toggle, and
     * only the yes button to the cut.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId != R.id.no) {
                if (viewId != R.id.play) {
                    if (viewId == R.id.yes) {
                        File inputFile = new File(filePath);
                        // Times map to bytes linearly, as if the file had a constant byte rate.
                        // For a 3,000,000-byte, 180,000 ms file with a range of 60,000 to 120,000
                        // ms, startByte is 1,000,000, endByte 2,000,000, and copySize 1,000,000.
                        long fileSize = inputFile.length(); // file size

                        // calculate the start byte
                        long startByte = toByteOffset(startMs, durationMs, fileSize);// start offset

                        // calculate the end byte
                        long endByte = toByteOffset(endMs, durationMs, fileSize); // end offset..

                        // calculate the number of bytes needed
                        long copySize = endByte - startByte; // size of file to write.

                        // copy the right bytes from the file.

                        try {
                            // The directory is created before the path is built, so the output
                            // file can be opened even on first use.
                            MediaFileUtils.tempAudioDir.mkdirs();
                            File cacheDir = MediaFileUtils.tempAudioDir;
                            String generatedAudioPath = cacheDir.getAbsolutePath();
                            File dir = new File(generatedAudioPath);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }

                            // Every cut writes the same name, so each accepted cut overwrites the
                            // previous one.
                            String destPath = generatedAudioPath + File.separator + "temp.mp3";
                            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(inputFile));
                            bis.skip(startByte);
                            File cutFile = new File(destPath);
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(cutFile));

                            // Copies exactly copySize bytes, one at a time through the buffered
                            // streams, starting at the skipped offset.
                            while (copySize-- > 0)
                                bos.write(bis.read());

                            bis.close();
                            bos.close();

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // On a failed copy the method returns early, leaving the dialog open
                            // with no result set and nothing launched.
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        // When video_maker_MusicActivity.launchMode is 2, the result is set on activity.
                        // When it is 1, VideoMaker_Activity is started instead. Both paths then
                        // release the player, dismiss and finish video_maker_MusicActivity.instance.
                        if(  video_maker_MusicActivity.launchMode==2){
                            Intent put = new Intent(activity, VideoMaker_Activity.class);
                            activity.setResult(Activity.RESULT_OK, put);
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            mediaPlayer.release();
                            AudioPlay_popupCuttar.this.dismiss();
                            video_maker_MusicActivity.instance.finish();
                        }
                        if(  video_maker_MusicActivity.launchMode==1){
                            Intent put = new Intent(activity, VideoMaker_Activity.class);
                            activity.startActivity(put);
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            mediaPlayer.release();
                            AudioPlay_popupCuttar.this.dismiss();
                            video_maker_MusicActivity.instance.finish();
                        }


                    }
                } else if (!AudioPlay_popupCuttar.mediaPlayer.isPlaying()) {
                    // Play: restart from the selected start, and check on the main thread until
                    // playback reaches endMs.
                    AudioPlay_popupCuttar.mediaPlayer.seekTo((int) AudioPlay_popupCuttar.startMs);
                    AudioPlay_popupCuttar.mediaPlayer.start();
                   AudioPlay_popupCuttar.this.playButton.setImageResource(R.drawable.pause_but);
                    AudioPlay_popupCuttar.this.playButton.post(new Runnable() {
                        public void run() {
                            // Stops checking once the dialog has closed (its player is released)
                            // or playback is paused.
                            if (!AudioPlay_popupCuttar.this.isShowing() || !AudioPlay_popupCuttar.mediaPlayer.isPlaying()) {
                                return;
                            }

                            // check again shortly until playback reaches the selected end
                            if (AudioPlay_popupCuttar.mediaPlayer.getCurrentPosition() < AudioPlay_popupCuttar.endMs) {
                                // Checks every 10 ms on the UI thread by reposting itself to the
                                // play button.
                                AudioPlay_popupCuttar.this.playButton.postDelayed(this, 10);
                                return;
                            }

                            // Once the end is reached, jumping to 1 ms before the track's end and
                            // resuming makes playback finish at once, so the completion listener
                            // resets the icon and rewinds to startMs.
                            AudioPlay_popupCuttar.mediaPlayer.pause();
                            AudioPlay_popupCuttar.mediaPlayer.seekTo((int) AudioPlay_popupCuttar.this.durationMs - 1);
                            AudioPlay_popupCuttar.mediaPlayer.start();
                        }
                    });
                } else {
                    // Pausing also rewinds to startMs, so the next press of play always starts at
                    // the range start.
                    AudioPlay_popupCuttar.mediaPlayer.pause();
                    AudioPlay_popupCuttar.mediaPlayer.seekTo((int) AudioPlay_popupCuttar.startMs);
                    AudioPlay_popupCuttar.this.playButton.setImageResource(R.drawable.play_but);

            }
            }
                else {
                    // Declining releases the player and closes without writing a file or touching
                    // the calling activity.
                    AudioPlay_popupCuttar.mediaPlayer.stop();
                    AudioPlay_popupCuttar.mediaPlayer.reset();
                    AudioPlay_popupCuttar.mediaPlayer.release();
                    AudioPlay_popupCuttar.this.dismiss();
            }

        }

    };
    /**
     * Returning false means the error is not treated as handled, so MediaPlayer goes on to call
     * the completion listener.
     */
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer player, int what, int extra) {
            return false;
        }
    };

    /**
     * Multiplying before dividing keeps the precision of integer math: 60,000 ms of a
     * 3,000,000-byte, 180,000 ms file gives 180,000,000,000 / 180,000 = 1,000,000, which fits
     * easily in a long.
     */
    public long toByteOffset(long msFrom, long msDuration, long size) {
        return msFrom * size / msDuration;
    }

}
