// Stand-in for the phone's media framework under Robolectric, whose MediaPlayer,
// MediaMetadataRetriever and MediaExtractor shadows know nothing about a file until told. Everything
// told is read from the file itself (Mp3Info), nothing per file is written here.
// install(folder), the one call the start and the tests make (in each test: Robolectric resets the
// shadows between tests):
//  - serves the media store (MediaStoreProvider, authority "media") from the files under folder;
//  - registers the video encoder that the export uses, with buffers big enough for a frame;
//  - lets MediaPlayer open any mp3 it is given (a path, a file:// or content:// Uri, a raw resource or
//    an http URL), prepared with the duration read from the file;
//  - tells MediaMetadataRetriever and MediaExtractor about every mp3 under folder; tell(file) does the
//    same for a file made later (e.g. the cut temp.mp3).
// Uses Robolectric's shadows (org.robolectric:shadows-framework, a provided-scope dependency), so it
// runs only under Robolectric.
package standin.device;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;

public class DeviceMedia {

    public static void install(File folder) {
        Context context = RuntimeEnvironment.getApplication();
        MediaStoreProvider.root = folder;
        MediaStoreProvider provider = new MediaStoreProvider();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStoreProvider.AUTHORITY;
        provider.attachInfo(context, info);
        ShadowContentResolver.registerProviderInternal(info.authority, provider);
        // MediaPlayer gets only mp3s and files the muxer recorded, where a device plays many
        // formats; the encoder registered next copies each input buffer to its output unchanged,
        // so unlike a real AVC encoder it compresses nothing.
        ShadowMediaPlayer.setMediaInfoProvider(DeviceMedia::mediaInfo);
        // the phone's H.264 encoder, with buffers that hold a whole frame (720 x 1280, NV12)
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1 << 21, 1 << 21, (in, out) -> out.put(in)));
        tell(folder);
    }

    /** Tells the retriever and the extractor about an mp3 file, or every mp3 under a folder. */
    public static void tell(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) tell(child);
            return;
        }
        // Only names ending in .mp3 are told, so files in other audio or video formats, which a
        // device's retriever and extractor would read, stay unknown to them.
        if (!file.getName().toLowerCase().endsWith(".mp3")) return;
        Mp3Info mp3 = read(file.getAbsolutePath());
        if (mp3 == null) return;
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_MPEG, mp3.sampleRate, mp3.channels);
        format.setLong(MediaFormat.KEY_DURATION, mp3.durationMs() * 1000);
        byte[] frames = Arrays.copyOfRange(mp3.data, mp3.firstFrame, mp3.data.length);
        for (String source : new String[]{file.getAbsolutePath(), Uri.fromFile(file).toString()}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(mp3.durationMs()));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, MediaFormat.MIMETYPE_AUDIO_MPEG);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(source), format, frames);
        }
    }

    /** MediaPlayer's view of a source: its duration, prepared at once; null (an error) when it is no mp3 or video recorded here. */
    public static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource dataSource) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String source = (String) field.get(dataSource);
            Long videoUs = DeviceMediaMuxer.durationsUs.get(source.startsWith("file:") ? Uri.parse(source).getPath() : source);
            if (videoUs != null) return new ShadowMediaPlayer.MediaInfo((int) (videoUs / 1000), 0);
            Mp3Info mp3 = read(source);
            return mp3 == null ? null : new ShadowMediaPlayer.MediaInfo((int) mp3.durationMs(), 0);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Reads the mp3 a path, file://, content://, android.resource:// (a raw resource id) or http(s) address names. */
    public static Mp3Info read(String source) {
        try {
            Context context = RuntimeEnvironment.getApplication();
            InputStream in;
            if (source.startsWith("/")) in = new FileInputStream(source);
            else if (source.startsWith("android.resource:")) in = context.getResources().openRawResource(Integer.parseInt(Uri.parse(source).getLastPathSegment()));
            else if (source.startsWith("http")) in = new URL(source).openStream();
            else in = context.getContentResolver().openInputStream(Uri.parse(source));
            return Mp3Info.read(in);
        } catch (Exception e) {
            return null;
        }
    }
}
