/*
 * Runs a whole export of three generated photos with slide transitions, a LUT filter, a cover and
 * a song under Robolectric's codec and extractor shadows. It then checks the progress, the file
 * size, and that the song bytes come out unchanged at the end. photos is also used by
 * FrameRendererTest.
 */
package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.media.MediaFormat;

import org.robolectric.RuntimeEnvironment;

import app.engine.gl.DrawContext;
import app.render2.GlTextureRenderer;
import app.transition.Effect;
import app.videoeditor.effects.FilterType;

import com.video_maker.video_maker_render.GLTextureView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MovieExporterTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Three photo files of different shapes. */
    public static List<String> photos(File dir) throws Exception {
        List<String> paths = new ArrayList<>();
        // Landscape, portrait and square; each file is named by the list's size so far, photo0.png
        // to photo2.png.
        int[][] sizes = {{64, 48}, {40, 80}, {50, 50}};
        for (int[] size : sizes) {
            File file = new File(dir, "photo" + paths.size() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        return paths;
    }

    @Test
    public void exportsPhotosWithTransitionFilterFrameAndMusic() throws Exception {
        File song = dir.newFile("song.mp3");
        byte[] audio = new byte[300000];
        Arrays.fill(audio, (byte) 7);
        Files.write(song.toPath(), audio);
        // The shadow extractor serves this path as one audio/mpeg track whose samples are exactly
        // these bytes.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(song.getPath()),
                MediaFormat.createAudioFormat("audio/mpeg", 44100, 2), audio);
        // The shadow encoder copies each input buffer to its output, so the video part of the file
        // is the raw frames.
        ShadowMediaCodec.addEncoder(MovieExporter.MIME, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));

        RendererHost player = new RendererHost(new GlTextureRenderer(new GLTextureView(RuntimeEnvironment.getApplication())));
        player.setImages(photos(dir.getRoot()));
        player.setStyle(new EffectFilter(EffectFilter.SLIDE, 3));
        player.setFilter(FilterType.LUT2);
        player.music = song.getPath();
        MovieExporter exporter = new MovieExporter(player);
        exporter.width = 32;
        exporter.height = 32;
        exporter.setCover(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        Effect<DrawContext> last = exporter.timeline.segments.get(exporter.timeline.segments.size() - 1);
        // Gives the last segment a RenderFinishHandler; the final assert expects the export to
        // have cleared it.
        last.listener = new RenderFinishHandler(exporter, last, exporter.handler, null);
        final int[] progress = new int[2];
        File movie = new File(dir.getRoot(), "movie.mp4");
        exporter.export(movie, new RendererHost.RenderListener() {
            public void onRenderStart(RendererHost host) {
            }

            public void onRenderProgress(RendererHost host, int current, int total) {
                progress[0] = current;
                progress[1] = total;
            }

            public void onRenderPercent(RendererHost host, float percent) {
            }
        });
        // export works on exporter.thread; join waits up to 60 s before the results are read.
        exporter.thread.join(60000);

        assertNull(exporter.error);
        assertNull(exporter.audioRecorder.error);
        // 3 photos of 2000 ms and 2 transitions of 1000 ms at 25 fps
        assertArrayEquals(new int[]{200, 200}, progress);
        byte[] written = Files.readAllBytes(movie.toPath());
        // 8000 ms at 25 fps is 200 frames of 32 × 32 × 3/2 = 1536 bytes, which makes 307200 bytes
        // of video, plus the 300000 song bytes: 607200 in all.
        assertEquals(200 * 32 * 32 * 3 / 2 + audio.length, written.length);
        // The final 300000 bytes equal the song, so the audio is written after the video, byte for
        // byte.
        assertArrayEquals(audio, Arrays.copyOfRange(written, written.length - audio.length, written.length));
        assertNull(last.listener);
    }
}
