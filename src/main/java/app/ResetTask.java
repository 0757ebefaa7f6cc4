/*
 * A Runnable that calls reset() on the host's owner on whichever thread runs it.
 */
package app;

/**
 * Run after the host's renderer has released everything: the player lets it go.
 */
public class ResetTask implements Runnable {
    public final HandlerHost host;

    public ResetTask(HandlerHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.owner.reset();
    }
}
