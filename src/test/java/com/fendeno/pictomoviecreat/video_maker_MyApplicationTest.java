/*
 * Tests the application's loadImages over files placed in a temporary folder and handed to
 * DeviceMedia. Photos are grouped into albums by folder, each album lists newest first, GIFs are
 * left out, and the query cursor is closed afterwards.
 */
package com.fendeno.pictomoviecreat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.storage.ImageData;
import standin.device.DeviceMedia;
import standin.device.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class video_maker_MyApplicationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates an empty file under the folder, making its parent directories, and sets its modified
     * time after converting seconds to milliseconds.
     */
    File photo(String path, long modifiedSeconds) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        file.setLastModified(modifiedSeconds * 1000);
        return file;
    }

    List<String> paths(List<ImageData> images) {
        List<String> paths = new ArrayList<>();
        for (ImageData image : images) paths.add(image.imagePath);
        return paths;
    }

    @Test
    public void loadImagesGroupsDevicePhotosByAlbumNewestFirstWithoutGifs() throws Exception {
        File oldest = photo("Camera/a.jpg", 1_000_000);
        File beach = photo("Holidays/beach.png", 1_000_020);
        File newer = photo("Camera/b.jpg", 1_000_010);
        // The GIF is the newest file, yet it must appear in no album.
        photo("Camera/anim.gif", 1_000_030);
        DeviceMedia.install(folder.getRoot());

        video_maker_MyApplication app = (video_maker_MyApplication) RuntimeEnvironment.getApplication();
        app.loadImages();

        // Newest first and without the GIF, the order is beach.png (1,000,020), b.jpg (1,000,010),
        // a.jpg (1,000,000), so Holidays comes up before Camera, as the expected album order has
        // it.
        assertEquals(Arrays.asList("Holidays", "Camera"), app.albumNames);
        assertEquals(Arrays.asList(newer.getPath(), oldest.getPath()), paths(app.imagesByAlbum.get("Camera")));
        assertEquals(Arrays.asList(beach.getPath()), paths(app.getImagesByAlbum("Holidays")));
        // Each image records the name of the folder it came from.
        assertEquals("Holidays", app.getImagesByAlbum("Holidays").get(0).folderName);
    }

    @Test
    public void loadImagesClosesItsCursor() throws Exception {
        photo("Camera/a.jpg", 1_000_000);
        DeviceMedia.install(folder.getRoot());
        // The one-element array lets the anonymous provider hand out the cursor it returned, since
        // locals it captures must be effectively final.
        Cursor[] given = new Cursor[1];
        // Before loadImages runs, the provider under the media store authority is replaced by one
        // that records each cursor it returns.
        ShadowContentResolver.registerProviderInternal(MediaStoreProvider.AUTHORITY, new MediaStoreProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                return given[0] = super.query(uri, projection, selection, selectionArgs, sortOrder);
            }
        });
        ((video_maker_MyApplication) RuntimeEnvironment.getApplication()).loadImages();
        assertTrue(given[0].isClosed());
    }
}
