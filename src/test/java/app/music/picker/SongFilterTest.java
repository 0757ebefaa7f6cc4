/*
 * Checks that online search over AudioItem titles and device search over LabelValue values both
 * trim the query and ignore case.
 */
package app.music.picker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.media.storage.LabelValue;
import app.music.model.AudioItem;

@RunWith(RobolectricTestRunner.class)
public class SongFilterTest {

    @Test
    public void bothSearchesMatchTheTrimmedQueryInAnyCase() {
        AudioItem night = new AudioItem(), soft = new AudioItem();
        night.title = "Night Drive";
        soft.title = "Soft Piano";
        List<AudioItem> online = Arrays.asList(night, soft);
        SongFilter filter = new SongFilter(null);
        // " DRIVE " matches "Night Drive" only once it is trimmed and case-folded; an empty query
        // returns the whole list.
        assertEquals(Arrays.asList(night), filter.filterSongs(online, " DRIVE "));
        assertEquals(online, filter.filterSongs(online, ""));
        assertEquals(0, filter.filterSongs(online, "rock").size());

        LabelValue a = new LabelValue(), b = new LabelValue();
        a.value = "Morning Walk.mp3";
        b.value = "Happy Day.mp3";
        List<LabelValue> device = Arrays.asList(a, b);
        OfflineSongFragment fragment = new OfflineSongFragment();
        assertEquals(Arrays.asList(b), fragment.filterSongs(device, "happy "));
        // ".MP3" matches both files, so device search looks at the full value, including the
        // extension.
        assertEquals(device, fragment.filterSongs(device, ".MP3"));
    }
}
