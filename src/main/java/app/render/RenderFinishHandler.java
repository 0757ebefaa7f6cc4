/*
 * Finishes a movie export once an effect task reports completion, then shows the outcome to the
 * user. The handler detaches itself from the task and calls the exporter's finishExport on the
 * supplied handler's thread. If a callback was given, it switches to the main thread to dismiss
 * the session's progress dialog. It then shows either a done dialog with a save action or an error
 * toast. A recorded audio error is reported in a separate toast in either case.
 */
package app.render;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fendeno.pictomoviecreat.R;

import app.transition.Effect;
import app.videoeditor.effects.AppHolder;
import app.videoeditor.effects.AppHolder.ExportSession;
import app.videoeditor.effects.EditorHost;
import app.videoeditor.effects.SaveVideoClickListener;

import java.io.File;
import java.io.IOException;

public class RenderFinishHandler implements Effect.CompletionListener {
    public final MovieExporter exporter;
    public final Effect task;
    public final Handler handler;
    public final MovieExporter.ExportCallback callback;

    public RenderFinishHandler(MovieExporter exporter, Effect task, Handler handler, MovieExporter.ExportCallback exportCallback) {
        this.exporter = exporter;
        this.task = task;
        this.handler = handler;
        this.callback = exportCallback;
    }

    /**
     * The success flag is not read; the outcome shown depends only on whether finishExport returns
     * without an IOException.
     */
    @Override
    public void onComplete(boolean success) {
        task.listener = null;
        // finish the export on the given handler's thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stays false when finishExport throws IOException; other exception types are not
                // caught here and propagate on the handler's thread.
                boolean finished = false;

                try {
                    exporter.finishExport(callback);
                    finished = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // With no callback the export is still finished, but nothing is shown to the user.
                if (callback != null) {
                    // Copied into a final local so the main-thread Runnable can read the result.
                    final boolean exported = finished;
                    // report the result on the main thread
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Assumes the callback is an ExportSession; any other callback type
                            // throws ClassCastException on the main thread.
                            ExportSession session = (ExportSession) callback;
                            File file = session.outputFile;
                            // Dismissal errors are only printed, so the result dialog or toast
                            // still appears afterwards.
                            try {
                                session.progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (exported) {
                                // A non-cancelable dialog with a transparent background; tapping
                                // the done text passes the session and its output file to
                                // SaveVideoClickListener.
                                Dialog dialog = new Dialog(session.owner.activity, R.style.AppTheme);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                View view = session.owner.activity.getLayoutInflater().inflate(R.layout.layout_done_render, null);
                                ((TextView) view.findViewById(R.id.txt_done))
                                        .setOnClickListener(new SaveVideoClickListener(session, file));
                                dialog.setContentView(view);
                                dialog.setCancelable(false);
                                dialog.show();
                            } else {
                                // The toast context comes from the shared editor host when one is
                                // registered, otherwise from the session owner's activity.
                                EditorHost host = AppHolder.editorHost;
                                if (host == null) {
                                    Toast.makeText(session.owner.activity.getApplicationContext(), "Movie Maker error!", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(host.getActivity().getApplicationContext(), "Movie Maker error!", Toast.LENGTH_LONG).show();
                                }
                            }
                            // Checked independently of the export result, so a failed audio
                            // recording adds a second toast after the done dialog or the error
                            // toast.
                            if (session.audioRecorder.error != null) {
                                EditorHost host = AppHolder.editorHost;
                                if (host == null) {
                                    Toast.makeText(session.owner.activity.getApplicationContext(),
                                            new StringBuilder("record audio failed:").append(session.audioRecorder.error.toString())
                                            .toString(), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(host.getActivity().getApplicationContext(),
                                            new StringBuilder("record audio failed:").append(session.audioRecorder.error.toString())
                                            .toString(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }
            }
        });
    }
}
