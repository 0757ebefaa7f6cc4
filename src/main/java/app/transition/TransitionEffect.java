/*
 * Base for transitions built around two FitEffects. load hands both the transition's host,
 * prepares them, then reports readiness to the listener. Bounds, counts and release are passed on
 * to both.
 */
package app.transition;

/**
 * Goes from inner (the photo before) to outer (the photo after); both load and free with it.
 */
public abstract class TransitionEffect<I extends FitEffect, O extends FitEffect> extends TextureEffect {
    public I inner;
    public O outer;

    public void load() {
        // inner and outer must be set before load, as EffectFilter sets them; a null one throws
        // here.
        inner.host = host;
        outer.host = host;
        inner.prepare();
        outer.prepare();
        if (listener != null) {
            listener.onComplete(isReady());
        }
    }

    public boolean isReady() {
        return inner.isReady() && outer.isReady();
    }

    public int getCount() {
        return inner.getCount() + outer.getCount();
    }

    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        inner.setBounds(left, top, right, bottom);
        outer.setBounds(left, top, right, bottom);
    }

    public void release() {
        inner.releaseIfEnabled();
        outer.releaseIfEnabled();
    }
}
