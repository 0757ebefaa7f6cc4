/*
 * attach creates the player on the host's render view and fills the style and filter menus; the
 * menu callbacks then set the player's style and filter, while setImages and setMusic feed it.
 * onNext pauses the preview and builds a MovieExporter from the player's state. It then opens an
 * ExportSession with its file and progress dialog, and hangs a RenderFinishHandler on the last
 * segment so finishing runs when rendering ends.
 */
package app.videoeditor.effects;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.fendeno.MovieMaker.video_maker_Activity.VideoMaker_Activity;
import com.fendeno.MovieMaker.video_maker_widget.video_maker_MovieFilterView;
import com.fendeno.MovieMaker.video_maker_widget.video_maker_MovieTransferView;
import com.fendeno.pictomoviecreat.video_maker_MyApplication;

import app.engine.gl.DrawContext;
import app.media.storage.ImageData;
import app.media.storage.MediaFileUtils;
import app.render.EffectFilter;
import app.render.MovieExporter;
import app.render.RenderFinishHandler;
import app.render.RendererHost;
import app.render2.GlTextureRenderer;
import app.transition.Effect;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor's presenter: plays the selection as a slideshow in the chosen transition style and
 * filter with the music, and exports it with the chosen frame into the output folder.
 */
public class AppHolder implements video_maker_MovieFilterView.FilterCallback, video_maker_MovieTransferView.TransferCallback {

    /**
     * The field is static, so the current host is shared across instances; release sets it back to
     * null.
     */
    public static EditorHost editorHost;
    public Activity activity;
    public RendererHost player;
    public ExportSession session;

    public AppHolder(Activity activity) {
        this.activity = activity;
    }

    public void attach(EditorHost host) {
        editorHost = host;
        player = new RendererHost(new GlTextureRenderer(host.getRenderView()));
        host.showGroups(EffectFilter.categories());
        List<EffectItem> items = new ArrayList<>();
        for (FilterType type : FilterType.values()) {
            // Each filter's ordinal is its id, and its enum name is the label shown.
            items.add(new EffectItem(type.ordinal(), type.name(), type));
        }
        host.showEffects(items);
    }

    public void setImages(ArrayList<ImageData> images) {
        List<String> paths = new ArrayList<>();
        for (ImageData image : images) {
            // Only the paths go to the player, in selection order.
            paths.add(image.imagePath);
        }
        player.setImages(paths);
    }

    public void setMusic(Uri uri) throws IOException {
        // The player gets the URI's path component, not the URI itself.
        player.setMusic(uri.getPath());
    }

    public void onNext() {
        VideoMaker_Activity.isSaving = true;
        // The preview is paused so its clock and music stop during the export.
        player.pause();
        MovieExporter exporter = new MovieExporter(player);
        int frame = video_maker_MyApplication.instance.frame;
        // A value of -1 means no frame was chosen; otherwise it is a drawable resource id, decoded
        // into the cover.
        if (frame != -1) {
            exporter.setCover(BitmapFactory.decodeResource(activity.getResources(), frame));
        }
        // The session is made before export, so its output file and dialog exist when rendering
        // starts.
        session = new ExportSession(exporter);
        List<Effect<DrawContext>> segments = exporter.timeline.segments;
        Effect last = segments.get(segments.size() - 1);
        // This replaces the last segment's listener. render holds the listener back while frames
        // are drawn and calls it once at the end.
        last.listener = new RenderFinishHandler(exporter, last, exporter.handler, session);
        exporter.export(session.outputFile, new ExportRenderListener(this));
    }

    public void release() {
        player.release();
        editorHost = null;
    }

    @Override
    public void onFilterSelected(EffectItem item) {
        player.setFilter(item.filter);
    }

    @Override
    public void onTransferSelected(EffectCategory item) {
        player.setStyle(item.filter);
    }

    /**
     * One export: its output file in the output folder, the progress dialog and the song's part.
     */
    public class ExportSession implements MovieExporter.ExportCallback {
        public AppHolder owner = AppHolder.this;
        public MovieExporter exporter;
        public long startTime = System.currentTimeMillis();
        /**
         * Named by the session's start time in milliseconds, so exports started in different
         * milliseconds get different files.
         */
        public File outputFile = new File(MediaFileUtils.appDir, "Video_" + startTime + ".mp4");
        public ProgressDialog progressDialog = new ProgressDialog(activity);
        public MovieExporter.AudioRecorder audioRecorder;

        public ExportSession(MovieExporter exporter) {
            this.exporter = exporter;
            audioRecorder = exporter.audioRecorder;
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Saving video...");
            // The dialog cannot be dismissed by back or outside taps while the export runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        public void updateProgress() {
            // Max and progress are both set on every call, since frameCount is only known once
            // render has started.
            progressDialog.setMax(exporter.frameCount);
            progressDialog.setProgress(exporter.frame);
        }
    }
}
