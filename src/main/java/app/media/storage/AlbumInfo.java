/*
 * Holds the display data for one image album: title, folder path, cover image path, subtitle and
 * key.
 */
package app.media.storage;

public class AlbumInfo {

    public String title, path, coverImagePath, subtitle, key;

    public AlbumInfo(String title, String folderPath, String coverImagePath,
                     String subtitle, String key) {
        this.title = title;
        // The constructor's folderPath argument is stored in the field named path.
        this.path = folderPath;
        this.coverImagePath = coverImagePath;
        this.subtitle = subtitle;
        this.key = key;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

}
