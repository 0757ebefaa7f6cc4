/*
 * Composite effect whose stage array is supplied by its constructor.
 */
package app.transition;

import app.engine.transition.stage.Stage;

public class GroupEffect extends CompositeEffect {
    public GroupEffect(Stage[] children, int duration) {
        super(duration);
        this.children = children;
    }

    public Stage[] getChildren() {
        return this.children;
    }

}
