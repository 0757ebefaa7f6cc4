package com.fendeno.pictomoviecreat;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.storage.ImageData;
import standin.device.DeviceMedia;

@RunWith(RobolectricTestRunner.class)
public class video_maker_MyApplicationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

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
        photo("Camera/anim.gif", 1_000_030);
        DeviceMedia.install(folder.getRoot());

        video_maker_MyApplication app = (video_maker_MyApplication) RuntimeEnvironment.getApplication();
        app.loadImages();

        assertEquals(Arrays.asList("Holidays", "Camera"), app.albumNames);
        assertEquals(Arrays.asList(newer.getPath(), oldest.getPath()), paths(app.imagesByAlbum.get("Camera")));
        assertEquals(Arrays.asList(beach.getPath()), paths(app.getImagesByAlbum("Holidays")));
        assertEquals("Holidays", app.getImagesByAlbum("Holidays").get(0).folderName);
    }
}
