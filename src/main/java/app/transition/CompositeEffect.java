/*
 * Groups an array of stages into one effect: once images load, they are dealt out to the stages in
 * turn, and bounds, drawing and release are passed to each stage in array order. The array comes
 * from getChildren() when the field is initialized, and subclasses may replace it; every loop here
 * tolerates a null array.
 */
package app.transition;

import app.engine.gl.DrawContext;
import app.engine.transition.stage.Stage;
import java.util.ArrayList;
import java.util.List;

public abstract class CompositeEffect extends LoadingEffect {
    /**
     * getChildren() runs during field initialization, before any subclass constructor body, so a
     * subclass that assigns the array in its constructor replaces this value.
     */
    public Stage[] children = getChildren();

    public CompositeEffect() {
    }

    /**
     * Deals images to stages round-robin over targets, wrapping to the first target when the list
     * runs out. With 3 targets and two stages wanting 2 images each, stage 0 gets targets 0 and 1,
     * and stage 1 gets targets 2 and 0.
     */
    public void distribute() {
        if (this.targets.size() != 0 && this.children != null && this.children.length != 0) {
            List<ScaledImage> temp = new ArrayList<>();
            int targetIndex = 0;
            for (Stage transitionStage : this.children) {
                temp.clear();
                int count = transitionStage.getImageCount();
                while (count > 0) {
                    if (targetIndex >= this.targets.size()) {
                        targetIndex = 0;
                    }
                    temp.add(this.images.get(this.targets.get(targetIndex)));
                    count--;
                    targetIndex++;
                }
                transitionStage.setImages(temp);
            }
        }
        for (int i = 0; this.children != null && i < this.children.length; i++) {
            this.children[i].distribute();
        }
    }

    public int getCount() {
        int count = 0;
        for (int i = 0; this.children != null && i < this.children.length; i++) {
            count += this.children[i].getImageCount();
        }
        return count;
    }

    public CompositeEffect(int duration) {
        super(duration);
    }

    /**
     * Returning false means prepare() goes on to load() each time.
     */
    public boolean isReady() {
        return false;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        for (int i = 0; this.children != null && i < this.children.length; i++) {
            this.children[i].setBounds(left, top, right, bottom);
        }
    }

    public void draw(DrawContext context, float st) {
        if (this.children == null || this.children.length == 0) {
            return;
        }
        for (int i = 0; i < this.children.length; i++) {
            this.children[i].draw(context, st);
        }
    }

    public abstract Stage[] getChildren();

    public void release() {
        super.release();
        for (int i = 0; this.children != null && i < this.children.length; i++) {
            this.children[i].release();
        }
    }

}
