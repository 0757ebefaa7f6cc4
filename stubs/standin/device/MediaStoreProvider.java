// Stand-in for the phone's media store (the "media" ContentProvider, android.provider.MediaStore): it
// answers queries on content://media/<volume>/images/... and .../audio/... from the files under the
// folder MediaStoreProvider.root, read afresh on every query. A picture's album (bucket) is its parent
// folder; a song's title is its file name without ".mp3" and its duration is read from its frames.
// Selection and sort order are the caller's, run by an in-memory SQLite table of those rows. Registered by
// standin.device.DeviceMedia.install(folder).
package standin.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;

public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";
    public static File root;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the second path segment is read, so the volume and any item id are ignored:
        // .../images/media/5 gives every picture, where the real media store gives item 5 alone.
        String table = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "";
        if (!table.equals("images") && !table.equals("audio")) return null;
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT, "
                + "bucket_display_name TEXT, bucket_id TEXT, date_modified INTEGER, size INTEGER)");
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT, "
                + "title TEXT, duration INTEGER, is_music INTEGER, date_modified INTEGER, size INTEGER)");
        if (root != null) add(db, root);
        Cursor rows = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        MatrixCursor result = new MatrixCursor(rows.getColumnNames());
        while (rows.moveToNext()) {
            Object[] row = new Object[rows.getColumnCount()];
            // Values are copied as strings, so integer columns such as _id and size report string
            // type, unlike the real media store.
            for (int i = 0; i < row.length; i++) row[i] = rows.getString(i);
            result.addRow(row);
        }
        rows.close();
        db.close();
        return result;
    }

    public void add(SQLiteDatabase db, File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) add(db, child);
            return;
        }
        String name = file.getName(), lower = name.toLowerCase();
        String ext = lower.substring(lower.lastIndexOf('.') + 1);
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        row.put("date_modified", file.lastModified() / 1000);
        row.put("size", file.length());
        if (ext.matches("jpe?g|png|gif|webp|bmp")) {
            row.put("mime_type", "image/" + (ext.equals("jpg") ? "jpeg" : ext));
            row.put("bucket_display_name", file.getParentFile().getName());
            row.put("bucket_id", String.valueOf(file.getParent().toLowerCase().hashCode()));
            db.insert("images", null, row);
        } else if (ext.equals("mp3")) {
            Mp3Info info = null;
            try {
                info = Mp3Info.read(new FileInputStream(file));
            } catch (Exception e) {
                e.printStackTrace();
            }
            row.put("mime_type", "audio/mpeg");
            row.put("title", name.substring(0, name.length() - 4));
            row.put("duration", info == null ? 0 : info.durationMs());
            row.put("is_music", 1);
            db.insert("audio", null, row);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Insert, update and delete change nothing here, unlike the real media store.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
