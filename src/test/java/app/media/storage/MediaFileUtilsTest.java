/*
 * Checks that deleteRecursively adds each removed entry's length to the static deletedBytes
 * exactly once.
 */
package app.media.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MediaFileUtilsTest {
    @Test
    public void countsEachDeletedFileOnce() throws Exception {
        File dir = new File(MediaFileUtils.tempDir, "old");
        dir.mkdirs();
        Files.write(new File(dir, "a.jpg").toPath(), new byte[1000]);
        // The folder's own length is read before deletion; the static counter is zeroed so that
        // earlier tests don't add to it.
        long expected = 1000 + dir.length();
        MediaFileUtils.deletedBytes = 0;
        assertTrue(MediaFileUtils.deleteRecursively(dir));
        assertEquals(expected, MediaFileUtils.deletedBytes);
    }
}
