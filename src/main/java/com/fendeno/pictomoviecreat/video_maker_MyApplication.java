/*
 * Holds app-wide state for building a video from photos: a MediaStore image scan grouped by album,
 * the ordered list of picked images, and a few editor settings. onCreate sets the static instance.
 * If storage write permission is granted, or the device is below API 23, it scans images and
 * creates the app directory. It then starts Audience Network and opens the shared preferences.
 * loadImages fills albumNames and imagesByAlbum, and reset clears the selection and rescans.
 * addSelectedImage and removeImageAt keep each ImageData's imageCount equal to the number of times
 * it appears in selectedImages.
 */
package com.fendeno.pictomoviecreat;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import com.facebook.ads.AudienceNetworkAds;

import app.media.storage.ImageData;
import app.media.storage.LabelValue;
import app.media.storage.MediaFileUtils;
import app.media.core.storage.PermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class video_maker_MyApplication extends Application {

    public int selectedPosition = 0;
    public int maxCount = Integer.MAX_VALUE;
    public String currentFolder = "";
    /**
     * Assigned only at the end of onCreate, so the static getToday and anything else using prefs
     * or prefsEditor needs onCreate to have run first.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

    /**
     * Final, so the same list object lives for the whole process; reset empties it in place rather
     * than replacing it.
     */
    public final ArrayList<ImageData> selectedImages = new ArrayList<ImageData>();
    public ArrayList<String> folderCache = new ArrayList<String>();

    public ArrayList<String> albumNames;

    public static boolean isScanning = false;
    public static int sortMode = -1;
    /**
     * When true, addSelectedImage keeps the current last image at the end and inserts new picks
     * just before it.
     */
    public static boolean reverseOrder = false;
    public static video_maker_MyApplication instance;

    /**
     * Stays null until loadImages runs, and onCreate skips that without permission;
     * getImagesByAlbum dereferences it, so it needs a completed scan first.
     */
    public HashMap<String, ArrayList<ImageData>> imagesByAlbum = null;
    public boolean isReady;

    public video_maker_MyApplication() {
    }

    /**
     * Returns 0 when the "today" key was never written.
     */
    public static int getToday() {
        return prefs.getInt("today", 0);
    }


    /**
     * With reverseOrder set, [A,B,C] plus D becomes [A,B,D,C]; an empty list just appends. The
     * same image can be added twice, and its imageCount then reaches 2.
     */
    public void addSelectedImage(ImageData image) {

        if (reverseOrder == false) {
            selectedImages.add(image);
        } else if (selectedImages.size() > 0) {
            selectedImages.add(selectedImages.size() - 1, image);
        } else {
            selectedImages.add(image);
        }
        image.imageCount++;
    }

    public ArrayList<String> getAlbumNames() {
        return albumNames;
    }

    /**
     * Builds fresh collections on every call. The query is sorted by date_modified descending, so
     * albumNames and each album's list come out newest first. Paths ending in ".gif" are skipped
     * entirely.
     */
    public void loadImages() {


        albumNames = new ArrayList<String>();
        imagesByAlbum = new HashMap<String, ArrayList<ImageData>>();
        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATA};
        Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_modified DESC");
        if (query.moveToFirst()) {

            // The album column index is looked up once, before the loop, and reused for each row.
            int BUCKET_DISPLAY_NAME_COLUMN = query.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            do {
                ImageData obj_model = new ImageData();

                obj_model.imagePath = query.getString(query.getColumnIndex(MediaStore.Images.Media.DATA));

                if (obj_model.imagePath.endsWith(".gif")) {

                } else {
                    String string = query.getString(BUCKET_DISPLAY_NAME_COLUMN);
                    if (!albumNames.contains(string)) {
                        albumNames.add(string);
                    }
                    // Get-or-create: the first image of an album creates its list, and the put
                    // stores it, or stores the same list again on later rows.
                    ArrayList<ImageData> arrayList = this.imagesByAlbum.get(string);
                    if (arrayList == null) {
                        arrayList = new ArrayList<ImageData>();
                    }
                    obj_model.folderName = string;
                    arrayList.add(obj_model);
                    this.imagesByAlbum.put(string, arrayList);


                }
            } while (query.moveToNext());
        }
        // Closed after the loop, including when the result has no rows.
        query.close();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getCurrentFolder() {
        return currentFolder;
    }

    public ArrayList<ImageData> getSelectedImages() {
        return selectedImages;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PermissionHelper permissionHelper = new PermissionHelper(this);
        // Below Marshmallow, permissions are granted at install, so only newer releases need the
        // runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || permissionHelper.context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            loadImages();
            if (!MediaFileUtils.appDir.exists()) {
                MediaFileUtils.appDir.mkdirs();
            }
        }


        AudienceNetworkAds.initialize(this);

        // The preferences are opened after the scan and ad setup, so nothing earlier in onCreate
        // may read prefs.
        prefs = this.getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        prefsEditor = prefs.edit();

    }

    public void onEvent(LabelValue labelValue) {
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setCurrentFolder(String str) {
        this.currentFolder = str;
    }


    /**
     * A position at or past the end is ignored. A removed image has its imageCount decremented to
     * match addSelectedImage.
     */
    public void removeImageAt(int position) {
        if (position < selectedImages.size()) {
            ImageData image = selectedImages.remove(position);
            image.imageCount--;
        }
    }

    /**
     * Drops the folder cache, album map and selection, then rescans so imagesByAlbum is rebuilt
     * rather than left null.
     */
    public void reset() {
        folderCache.clear();
        imagesByAlbum = null;
        getSelectedImages().clear();
        System.gc();
        loadImages();
    }


    /**
     * An unknown album gets a new empty list that is not stored in the map, so adding to it does
     * not change any album.
     */
    public ArrayList<ImageData> getImagesByAlbum(String str) {
        ArrayList arrayList = this.imagesByAlbum.get(str);

        return arrayList == null ? new ArrayList() : arrayList;
    }


    // The frame drawable chosen in the editor, -1 for none; the export draws it over the movie.
    public int frame = -1;

    public void setFrame(int frame) {
        this.frame = frame;
    }

    /**
     * Counts entries, so an image picked twice counts twice.
     */
    public int getImageCount() {
        return selectedImages.size();
    }
}
