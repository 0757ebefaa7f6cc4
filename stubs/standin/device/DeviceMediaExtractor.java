// Stand-in for the phone's MediaExtractor, which reads any media file: Robolectric's shadow knows only the
// files it was told of, so this one tells it (DeviceMedia.tell) of an mp3 it is asked to open and doesn't
// know yet, such as a temp.mp3 the app wrote. Registered for every run in robolectric.properties.
package standin.device;

import android.content.Context;
import android.media.MediaExtractor;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;

import java.io.File;
import java.util.Map;

@Implements(MediaExtractor.class)
public class DeviceMediaExtractor extends ShadowMediaExtractor {

    @Implementation
    protected void setDataSource(String path) {
        super.setDataSource(path);
        if (getTrackCount() == 0 && new File(path).isFile()) {
            DeviceMedia.tell(new File(path));
            super.setDataSource(path);
        }
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        if ("file".equals(uri.getScheme())) setDataSource(uri.getPath());
        else super.setDataSource(context, uri, headers);
    }
}
