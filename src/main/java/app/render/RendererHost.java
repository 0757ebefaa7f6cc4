/*
 * A main-thread clock drives playback. resume posts this Runnable, and run turns the uptime
 * elapsed since startTime into a timeline time, asks the renderer to seek there, and reposts
 * itself every FRAME_TIME ms until pause removes it. setImages and setStyle rebuild the timeline
 * and restart it at 0. seek keeps time, startTime, the music player and the renderer in step.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.Timeline;
import app.HandlerHost;
import app.engine.gl.DrawContext;
import app.filter.FrameEffect;
import app.filter.FrameSink;
import app.render2.FrameRenderer;
import app.render2.GlTextureRenderer;
import app.transition.Effect;
import app.videoeditor.effects.FilterType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a timeline of photos through its renderer, looping, with the music: the style builds the
 * timeline, the filter becomes the renderer's sink, the cover is drawn over everything.
 */
public class RendererHost implements Runnable {
    /**
     * 40 ms between ticks, about 25 per second.
     */
    public static final int FRAME_TIME = 40;

    public FrameRenderer renderer;
    public Timeline<DrawContext> timeline;
    public List<String> photos = new ArrayList<>();
    public EffectFilter style = new EffectFilter(EffectFilter.ZOOM, 0);
    public FilterType filter = FilterType.NONE;
    public String music;
    public MediaPlayer musicPlayer;
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean playing;
    /**
     * The uptime at which timeline time 0 would have been, so elapsed time is uptime minus
     * startTime.
     */
    public long startTime;
    public int time;

    public interface RenderListener {
        void onRenderStart(RendererHost host);

        void onRenderProgress(RendererHost host, int current, int total);

        void onRenderPercent(RendererHost host, float percent);
    }

    /**
     * Work that waits for the renderer's first frame; it then runs on the main thread.
     */
    public interface PendingDraw extends FrameRenderer.DrawTask {
        void exec();
    }

    public RendererHost() {
    }

    public RendererHost(FrameRenderer renderer) {
        this.renderer = renderer;
        renderer.setHost(new HandlerHost(this, handler));
    }

    public void setImages(List<String> paths) {
        // The list is copied so later changes to the caller's list do not change the timeline.
        photos = new ArrayList<>(paths);
        rebuild();
    }

    public void setStyle(EffectFilter style) {
        this.style = style;
        rebuild();
    }

    /**
     * A new timeline from the photos in the style, played from its start; the renderer frees the
     * old one's segments on its own thread.
     */
    public void rebuild() {
        Timeline<DrawContext> old = timeline;
        // With no photos the timeline is null, and the clock only advances time.
        timeline = photos.isEmpty() ? null : style.createTimeline(photos);
        if (old != null) {
            List<Effect<DrawContext>> pending = renderer.deferredSegments;
            // Old segments are appended to any that are still waiting, so a second rebuild before
            // the renderer frees the first set loses none of them.
            if (pending != null) {
                pending = new ArrayList<>(pending);
                pending.addAll(old.segments);
            }
            renderer.deferredSegments = pending != null ? pending : old.segments;
        }
        renderer.setTimeline(timeline);
        // Restarts the music at 0 too, and resets startTime so a running clock counts from now.
        seek(0);
    }

    public void setFilter(FilterType type) {
        filter = type;
        final FrameSink old = renderer.sink;
        renderer.setSink(type == FilterType.NONE ? null : new FrameEffect(type));
        // the old filter's GL program is freed on the GL thread
        if (old != null && renderer instanceof GlTextureRenderer) {
            ((GlTextureRenderer) renderer).textureView.glHandler.post(new Runnable() {
                @Override
                public void run() {
                    old.release();
                }
            });
        }
    }

    /**
     * The frame drawn over the whole picture.
     */
    public void setCover(Bitmap cover) {
        // The source rectangle is the whole bitmap, drawn at full alpha.
        renderer.setCoverBitmap(cover, new RectF(0, 0, cover.getWidth(), cover.getHeight()), 1.0f);
    }

    /**
     * The song played with the preview and put into the export; null for none.
     */
    public void setMusic(String path) throws IOException {
        // The old player is released first. If the new one fails below, there is no music player,
        // yet music already holds the new path.
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        music = path;
        if (path != null) {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(path);
            player.setLooping(true);
            // prepare is synchronous, so this blocks until the file is ready or throws
            // IOException.
            player.prepare();
            musicPlayer = player;
            // When playback is paused, starting the music waits for resume.
            if (playing) {
                musicPlayer.start();
            }
        }
    }

    public void seek(int time) {
        this.time = time;
        // For example, seek(1500) at uptime 10,000 sets startTime to 8,500, so the next tick
        // computes 1500 plus the time since.
        startTime = SystemClock.uptimeMillis() - time;
        if (musicPlayer != null) {
            musicPlayer.seekTo(time);
        }
        renderer.seekTo(time);
    }

    public void pause() {
        playing = false;
        // Removing the pending tick stops run from reposting itself.
        handler.removeCallbacks(this);
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    public void resume() {
        // A second resume is ignored, so only one chain of ticks ever runs.
        if (!playing) {
            playing = true;
            // startTime is recomputed from the paused time so the pause does not count as played
            // time.
            startTime = SystemClock.uptimeMillis() - time;
            if (musicPlayer != null) {
                musicPlayer.start();
            }
            handler.post(this);
        }
    }

    /**
     * One tick of the clock: shows the time reached, from the start again after the end.
     */
    @Override
    public void run() {
        int elapsed = (int) (SystemClock.uptimeMillis() - startTime);
        if (timeline != null && elapsed >= timeline.duration) {
            // Playback wraps around: with an 8000 ms timeline and 8030 ms elapsed it seeks to 30,
            // which also rewinds the music.
            seek(elapsed % timeline.duration);
        } else {
            time = elapsed;
            renderer.seekTo(time);
        }
        // The tick is reposted even after wrapping; only pause ends the loop.
        handler.postDelayed(this, FRAME_TIME);
    }

    /**
     * Stops and lets the renderer free its GL objects on its thread (then reset() runs).
     */
    public void release() {
        pause();
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        renderer.requestRedraw();
    }

    public void reset() {
        pause();
        timeline = null;
    }
}
