/*
 * Receives renderer callbacks during export and, on each progress report, asks the owner's export
 * session to refresh its progress on the UI thread. The start and percent callbacks do nothing.
 */
package app.videoeditor.effects;

import app.render.RendererHost;

public class ExportRenderListener implements RendererHost.RenderListener {

    public final AppHolder owner;

    public ExportRenderListener(AppHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onRenderStart(RendererHost host) {
    }

    /**
     * current and total are not passed on, because updateProgress takes no arguments.
     */
    @Override
    public void onRenderProgress(RendererHost host, int current, int total) {
        // Read once into a local so the null check and the later getActivity call see the same
        // static value.
        EditorHost editorHost = AppHolder.editorHost;
        // Without an attached editor host, post to the holder's own activity
        if (editorHost==null) {
            owner.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    owner.session.updateProgress();
                }
            });
        }
        else {
            editorHost.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    owner.session.updateProgress();
                }
            });
        }
    }

    @Override
    public void onRenderPercent(RendererHost host, float percent) {
    }
}
