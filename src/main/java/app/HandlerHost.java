/*
 * Pairs a renderer's owning player with a Handler; both fields are public and non-final, so they
 * can be replaced.
 */
package app;

import android.os.Handler;

import app.render.RendererHost;
import app.render2.TimelineDrawer;

/**
 * A renderer's host: the player that owns it and the handler its resets run on.
 */
public class HandlerHost implements TimelineDrawer.Host {
    public RendererHost owner;
    public Handler handler;

    public HandlerHost(RendererHost owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }
}
