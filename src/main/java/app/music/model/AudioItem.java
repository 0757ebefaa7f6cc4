/*
 * Plain data holder of four public strings with no logic; each is null until assigned.
 */
package app.music.model;

/* One song of the audio server's list ("Title", "Index Number", "Category", "Audio"). */
public class AudioItem {
    public String title;
    public String indexNumber;
    public String category;
    public String audioUrl;
}
