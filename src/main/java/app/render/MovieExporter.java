/*
 * Construction copies the player's state and starts a private HandlerThread. export posts render
 * to that thread. render sets up EGL, the encoder and the muxer in start, then for each frame
 * draws, converts the pixels to NV12 in readFrame, and feeds encode, which drains output into the
 * muxer. finishExport must run later on the same thread to write the audio and stop and release
 * everything; error carries the first failure from one step to the next.
 */
package app.render;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;

import app.engine.gl.DrawContext;
import app.filter.FrameEffect;
import app.gl.util.GlUtil;
import app.render2.GlRenderer;
import app.transition.Effect;
import app.videoeditor.effects.FilterType;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Renders the player's timeline frame by frame off screen (an EGL pbuffer) on its own thread, with
 * the player's filter and cover, encodes it to H.264 from the read-back pixels and writes an mp4
 * with the song's audio as a second track. When the last frame is in, it tells the last segment's
 * CompletionListener, which calls finishExport on this exporter's handler.
 */
public class MovieExporter extends RendererHost {
    public static final String MIME = "video/avc";

    public int width = 720;
    public int height = 720;
    /**
     * frameRate sets both the frame timestamps and frameCount; 25 fps gives a 40 ms step.
     */
    public int frameRate = 25;
    public int bitRate = 4000000;
    public File output;
    public RenderListener listener;
    /**
     * frame and frameCount are volatile so readers on other threads see the latest values written
     * by the export thread.
     */
    public volatile int frame;
    public volatile int frameCount;
    /**
     * Holds the first failure from rendering or finishing; once it is set, finishExport skips
     * writing and throws.
     */
    public Exception error;
    public AudioRecorder audioRecorder = new AudioRecorder();
    public HandlerThread thread = new HandlerThread("MovieExporter");

    public MediaCodec encoder;
    public MediaMuxer muxer;
    /**
     * Stays -1 until the encoder's output format arrives in drain.
     */
    public int videoTrack = -1;
    public EGLDisplay display;
    public EGLContext context;
    public EGLSurface surface;
    public ByteBuffer pixels;
    public byte[] yuv;

    /**
     * Handed back to finishExport when the last segment completes.
     */
    public interface ExportCallback {
    }

    /**
     * Copies the song's audio track into the movie; a failure is kept in error and the movie is
     * made without it.
     */
    public static class AudioRecorder {
        public MediaExtractor extractor;
        /**
         * A value of -1 means no audio track was selected, so write copies nothing.
         */
        public int track = -1;
        public Exception error;

        public void open(String path, MediaMuxer muxer) {
            try {
                extractor = new MediaExtractor();
                extractor.setDataSource(path);
                // The loop stops at the first audio track, because its condition ends once track
                // is set.
                for (int i = 0; i < extractor.getTrackCount() && track < 0; i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                        extractor.selectTrack(i);
                        // Tracks must be added before the muxer starts, which is why open runs in
                        // start, before any frame is encoded.
                        track = muxer.addTrack(format);
                    }
                }
                if (track < 0) {
                    error = new IOException("no audio track in " + path);
                }
            } catch (IOException | RuntimeException e) {
                error = e;
            }
        }

        /**
         * Writes the samples up to endUs.
         */
        public void write(MediaMuxer muxer, long endUs) {
            // One 256 KiB direct buffer is reused for every sample.
            ByteBuffer buffer = ByteBuffer.allocateDirect(256 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            try {
                // Copies until the extractor runs out (size below 0) or a sample starts after
                // endUs. Audio longer than the video is therefore cut at the video's end.
                while (track >= 0 && (info.size = extractor.readSampleData((ByteBuffer) buffer.clear(), 0)) >= 0
                        && extractor.getSampleTime() <= endUs) {
                    info.presentationTimeUs = extractor.getSampleTime();
                    info.flags = extractor.getSampleFlags();
                    muxer.writeSampleData(track, buffer, info);
                    extractor.advance();
                }
            } catch (RuntimeException e) {
                error = e;
            }
            // The extractor is released after one pass, so write works for a single call only.
            if (extractor != null) {
                extractor.release();
            }
        }
    }

    /**
     * Takes the player's photos, style, song and renderer (its filter and cover).
     */
    public MovieExporter(RendererHost player) {
        thread.start();
        handler = new Handler(thread.getLooper());
        // A separate GlRenderer is built from the player's one; this exporter sets its own
        // timeline and sink on it.
        renderer = new GlRenderer((GlRenderer) player.renderer);
        // The movie has the preview's shape, 720 wide (720 x 720 before the view has a size).
        if (player.renderer.bounds.width() > 0) {
            // The height is scaled, then rounded down to a multiple of 16. A 1080 x 1500 view
            // gives 720 * 1500 / 1080 = 1000, and 1000 / 16 * 16 = 992. A 1080 x 1920 view gives
            // exactly 1280.
            height = width * player.renderer.bounds.height() / player.renderer.bounds.width() / 16 * 16;
        }
        photos = player.photos;
        style = player.style;
        filter = player.filter;
        // its own filter: the preview's lives on the preview's GL thread
        renderer.setSink(filter == null || filter == FilterType.NONE ? null : new FrameEffect(filter));
        music = player.music;
        // A fresh timeline from the same photos and style, so its segments and loaders are not
        // shared with the preview's.
        timeline = style.createTimeline(photos);
        renderer.setTimeline(timeline);
    }

    public void export(File output, RenderListener listener) {
        this.output = output;
        this.listener = listener;
        // All GL and codec work runs on the exporter's thread, where start makes the EGL context
        // current.
        handler.post(new Runnable() {
            @Override
            public void run() {
                render();
            }
        });
    }

    public void render() {
        // This needs at least one segment, that is, at least one photo.
        Effect<DrawContext> last = timeline.segments.get(timeline.segments.size() - 1);
        // Held back while rendering, as the last segment's loads tell it too.
        Effect.CompletionListener done = last.listener;
        last.listener = null;
        try {
            start();
            // Frame count comes from the duration in milliseconds: for example, 8000 ms at 25 fps
            // gives 200 frames.
            frameCount = timeline.duration * frameRate / 1000;
            listener.onRenderStart(this);
            while (frame < frameCount) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                // Frame n is drawn at n * 1000 / frameRate ms, so frame 25 is drawn at 1000 ms.
                renderer.drawAt(frame * 1000 / frameRate);
                // Microsecond timestamps use a long so large frame numbers do not overflow an int;
                // frame 25 gets 1,000,000 us.
                encode(frame * 1000000L / frameRate, 0);
                frame++;
                listener.onRenderProgress(this, frame, frameCount);
                listener.onRenderPercent(this, (float) frame / frameCount);
            }
            // An empty end-of-stream input is queued at the time just after the last frame, and
            // drain then waits for the encoder to flush.
            encode(frame * 1000000L / frameRate, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            renderer.release();
        } catch (Exception e) {
            error = e;
        }
        // The listener is put back before it is called, so it is in place for later loads.
        // onComplete gets true only when nothing failed.
        last.listener = done;
        if (done != null) {
            done.onComplete(error == null);
        }
    }

    public void start() throws IOException {
        EGLConfig[] config = new EGLConfig[1];
        // A pbuffer config sends drawing to an off-screen surface of the movie size, which
        // glReadPixels later reads.
        display = GlUtil.initDisplay(config, EGL14.EGL_PBUFFER_BIT);
        context = GlUtil.createContext(display, config[0], 2);
        surface = EGL14.eglCreatePbufferSurface(display, config[0],
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(display, surface, surface, context);
        ((GlRenderer) renderer).initGraphics();
        ((GlRenderer) renderer).resize(width, height);

        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        // The encoder takes raw bytes in semi-planar YUV 4:2:0, the layout readFrame writes.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        encoder = MediaCodec.createEncoderByType(MIME);
        // There is no input surface: frames reach the encoder by being copied into its input
        // buffers.
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
        muxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        if (music != null) {
            audioRecorder.open(music, muxer);
        }
        // RGBA needs 4 bytes per pixel and NV12 needs 1.5, so at 720 x 720 the buffers are
        // 2,073,600 and 777,600 bytes.
        pixels = ByteBuffer.allocate(width * height * 4);
        yuv = new byte[width * height * 3 / 2];
    }

    /**
     * Queues the drawn frame (or, with the end flag, the end of the stream) and writes what the
     * encoder gives out.
     */
    public void encode(long timeUs, int flags) {
        int index;
        // While no input buffer frees up within 10 ms, output is drained without waiting, to make
        // room.
        while ((index = encoder.dequeueInputBuffer(10000)) < 0) {
            drain(false);
        }
        ByteBuffer input = encoder.getInputBuffer(index);
        input.clear();
        // Only a normal frame carries pixels; the end-of-stream buffer is queued with size 0,
        // since position stays 0 after clear.
        if (flags == 0) {
            readFrame();
            input.put(yuv);
        }
        encoder.queueInputBuffer(index, 0, input.position(), timeUs, flags);
        // For frames this drains without blocking; after the last frame it drains to the end of
        // the stream.
        drain(flags != 0);
    }

    /**
     * Writes the encoded samples ready, or with end all of them up to the end of the stream.
     */
    public void drain(boolean end) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            // Waits up to 10 ms per try only when flushing; otherwise it returns at once.
            int index = encoder.dequeueOutputBuffer(info, end ? 10000 : 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // This happens once, before the first data buffer. Any audio track was already
                // added in start, so all tracks exist when the muxer starts here.
                videoTrack = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                // Codec config data is not written as a sample; the muxer takes it from the output
                // format.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                    muxer.writeSampleData(videoTrack, encoder.getOutputBuffer(index), info);
                }
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            } else if (!end) {
                return;
            }
        }
    }

    /**
     * Reads the pixels back and turns them into NV12 (YUV420 semi-planar), top row first.
     */
    public void readFrame() {
        pixels.clear();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        byte[] rgba = pixels.array();
        int chroma = width * height;
        for (int y = 0; y < height; y++) {
            // GL rows run bottom to top, so output row y comes from GL row height - 1 - y; in a
            // 720-row frame, output row 0 reads GL row 719.
            int row = (height - 1 - y) * width * 4;
            for (int x = 0; x < width; x++) {
                int r = rgba[row + x * 4] & 0xff;
                int g = rgba[row + x * 4 + 1] & 0xff;
                int b = rgba[row + x * 4 + 2] & 0xff;
                // Integer BT.601 studio-range luma: white (255, 255, 255) gives ((220 * 255 + 128)
                // >> 8) + 16 = 235.
                yuv[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // One U,V pair is stored per 2 x 2 block, taken from the block's top-left pixel.
                if ((y & 1) == 0 && (x & 1) == 0) {
                    // The interleaved chroma plane starts after width * height luma bytes. Its row
                    // y/2 has width bytes, with U at the even x and V right after it.
                    int i = chroma + y / 2 * width + x;
                    yuv[i] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[i + 1] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }

    /**
     * Adds the music, closes the mp4 and frees the encoder, GL and thread; a failed render or a
     * muxer that cannot finish the file gives IOException.
     */
    public void finishExport(ExportCallback callback) throws IOException {
        try {
            // Audio is written only after all the video, once the muxer has started. endUs is the
            // video length: 200 frames at 25 fps give 8,000,000 us.
            if (error == null) {
                audioRecorder.write(muxer, frameCount * 1000000L / frameRate);
                encoder.stop();
                muxer.stop();
            }
        } catch (RuntimeException e) {
            error = e;
        }
        // Each release is guarded because start may have failed before creating that object.
        if (encoder != null) {
            encoder.release();
        }
        if (muxer != null) {
            muxer.release();
        }
        if (display != null) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
        }
        // quitSafely lets messages that are already due finish before the thread ends, so the
        // exporter cannot be used again afterwards.
        thread.quitSafely();
        if (error != null) {
            throw new IOException("export failed", error);
        }
    }
}
