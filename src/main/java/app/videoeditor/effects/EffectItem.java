/*
 * Plain mutable record that ties an effect's list position and label to one FilterType value,
 * unchecked.
 */
package app.videoeditor.effects;

public class EffectItem {

    public int position;
    public String label;
    public FilterType filter;

    public EffectItem(int position, String label, FilterType filter) {
        this.position = position;
        this.label = label;
        this.filter = filter;
    }
}
