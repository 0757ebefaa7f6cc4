/*
 * Plain mutable record that ties a category's list position and title to an EffectFilter, with no
 * validation.
 */
package app.videoeditor.effects;

import app.render.EffectFilter;

public class EffectCategory {

    public int position;
    public String title;
    public EffectFilter filter;

    public EffectCategory(int position, String title, EffectFilter filter) {
        this.position = position;
        this.title = title;
        this.filter = filter;
    }
}
