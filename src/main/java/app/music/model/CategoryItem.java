/*
 * Plain data holder of two public strings, both null until assigned.
 */
package app.music.model;

/* One category of the audio server's list: its index number and name. */
public class CategoryItem {
    public String id;
    public String name;
}
