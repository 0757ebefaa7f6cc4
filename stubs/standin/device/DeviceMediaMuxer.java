// Stand-in for the phone's MediaMuxer: Robolectric's shadow writes the samples one after another, with no
// container a player could read. This one does the same and remembers each file's duration (its last
// sample's time), which DeviceMedia gives to MediaPlayer and MediaMetadataRetriever for that file.
// Registered for every run in robolectric.properties.
package standin.device;

import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(MediaMuxer.class)
public class DeviceMediaMuxer extends ShadowMediaMuxer {
    public static final Map<Long, String> paths = new ConcurrentHashMap<>();
    public static final Map<String, Long> durationsUs = new ConcurrentHashMap<>();

    @RealObject
    MediaMuxer muxer;

    @Implementation
    protected void __constructor__(String path, int format) throws IOException {
        super.__constructor__(path, format);
        String file = new File(path).getAbsolutePath();
        paths.put((Long) ReflectionHelpers.getField(muxer, "mNativeObject"), file);
        durationsUs.put(file, 0L);
    }

    @Implementation
    protected static void nativeWriteSampleData(long handle, int track, ByteBuffer buffer, int offset, int size, long timeUs, int flags) {
        ShadowMediaMuxer.nativeWriteSampleData(handle, track, buffer, offset, size, timeUs, flags);
        String file = paths.get(handle);
        if (file != null) durationsUs.merge(file, timeUs, Math::max);
    }

    @Implementation
    protected static void nativeStop(long handle) {
        ShadowMediaMuxer.nativeStop(handle);
        String file = paths.remove(handle);
        if (file == null) return;
        String ms = String.valueOf(durationsUs.get(file) / 1000);
        for (String source : new String[]{file, Uri.fromFile(new File(file)).toString()}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
            // The file is marked as video and given no audio key whatever tracks were added,
            // whereas a device's retriever reports the tracks the file holds.
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        }
    }
}
