// The start: runs the app under Robolectric the way a phone would. It starts the local stand-in server
// and points the app's settings at it, gives the device stand-ins their media (stubs/data/media), lets
// Robolectric create the Application and the launcher activity that AndroidManifest.xml names (giving
// each shown SurfaceView and TextureView its surface, as the display would), answers
// the storage permission request as a user would (grant), lets the splash run its 5 s and lands on
// Home. After each step it prints what the screen shows (the visible views with their ids and texts)
// and saves a PNG of it under target/start/.
// With -Dstart.script=FILE it then goes on with the steps in FILE, one a line ('#' starts a comment):
//   click ID [N]      clicks the N-th (from 0) shown view with that id (list rows share ids)
//   longclick ID [N]  the same, a long click
//   tap TEXT          clicks the shown view that shows TEXT (or its clickable parent)
//   item ID N         clicks row N of the list (RecyclerView, ListView, GridView) with that id
//   type ID TEXT      sets the text of an EditText
//   menu ID           picks an options-menu item; popup ID picks an item of the open popup menu
//   dialog positive|negative|neutral   presses a button of the open dialog
//   back | wait MS | offline | online | grant | deny
// Run: mvn -B test -Dtest=AppStart [-Dstart.script=FILE]
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fendeno.data.Glob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import standin.device.DeviceMedia;
import standin.server.LocalServer;

/**
 * GraphicsMode NATIVE gives real drawing, which the PNG snapshots in show need. stack and
 * requestCodes are parallel lists: index i holds an activity and the request code it was started
 * with, and the last entry is the top.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * -1 marks the launcher and plain startActivity launches; only codes >= 0 get a result back
     * when their activity finishes.
     */
    final List<Integer> requestCodes = new ArrayList<>();
    final File out = new File("target/start");
    /**
     * Views already given a surface, so display never calls their callbacks twice.
     */
    final java.util.Set<View> displayed = new java.util.HashSet<>();
    /**
     * Numbers the snapshots in order; it is formatted with at least two digits.
     */
    int step;
    /**
     * The text of the last toast seen, so show prints a toast only when its text changes; the same
     * text shown again is not printed again.
     */
    String lastToast;

    @Test
    public void start() throws Exception {
        String address = LocalServer.start();
        // The finally block stops the server even when a step throws.
        try {
            Glob.More_Url = address;
            Glob.Audio_Url = address + "audiostatus";
            File device = Environment.getExternalStorageDirectory();
            // The media files are copied to the device storage before DeviceMedia.install runs on
            // that directory.
            copy(new File("stubs/data/media").toPath(), device.toPath());
            DeviceMedia.install(device);
            out.mkdirs();
            // Clears the previous run's snapshots; delete removes only files and empty folders.
            for (File old : out.listFiles()) old.delete();
            // The launcher is resolved from the manifest. If it names none, launch is null and the
            // run stops at getComponent.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // Uses code -1, so finishing the launcher never delivers a result to anything.
            push(Robolectric.buildActivity(launcher, launch), -1);
            show("start");
            // grant answers the permission request the launcher made during setup, and wait 5000
            // covers the splash delay.
            run("grant");
            run("wait 5000");
            String script = System.getProperty("start.script");
            if (script != null && !script.isEmpty()) {
                for (String line : Files.readAllLines(new File(script).toPath())) {
                    // Everything from the first '#' is dropped, so TEXT in type or tap cannot
                    // contain '#'. For example, "type name A#1" types "A".
                    line = line.replaceAll("#.*", "").trim();
                    if (!line.isEmpty()) run(line);
                }
            }
        } finally {
            LocalServer.stop();
        }
    }

    void run(String line) throws Exception {
        // The limit of 3 keeps the rest of the line in w[2]: "type ID TEXT" keeps TEXT's spaces,
        // and "click ID 2" puts 2 there.
        String[] w = line.split("\\s+", 3);
        // top is taken once, so every command acts on the activity that was on top when the step
        // began.
        Activity top = top();
        switch (w[0]) {
            case "click":
            case "longclick": {
                // N counts shown views in windows() order: the newest dialog first, then the
                // activity's own window.
                View v = find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
                if (w[0].equals("click")) v.performClick(); else v.performLongClick();
                break;
            }
            case "tap": {
                // The text is taken from the raw line after "tap " so inner spaces survive. The
                // climb then goes up to the first clickable ancestor, since a row's TextView
                // itself is often not clickable.
                View v = findText(line.substring(4).trim());
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
                break;
            }
            case "item": {
                ViewGroup list = (ViewGroup) find(w[1], 0);
                int n = Integer.parseInt(w[2]);
                if (list instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> a = (android.widget.AdapterView<?>) list;
                    // An AdapterView has children only for laid-out rows, so the child index is n
                    // minus the first visible position. In the other branch, RecyclerView children
                    // are counted from the first attached row.
                    a.performItemClick(a.getChildAt(n - a.getFirstVisiblePosition()), n, a.getItemIdAtPosition(n));
                } else {
                    list.getChildAt(n).performClick();
                }
                break;
            }
            // "type ID" with no text sets an empty string.
            case "type":
                ((EditText) find(w[1], 0)).setText(w.length > 2 ? w[2] : "");
                break;
            case "menu":
                shadowOf(top).clickMenuItem(id(w[1]));
                break;
            case "popup": {
                // Looks for android.R.id.list in the latest popup, or else the first ListView
                // inside it. It clicks each row whose MenuItem id matches, which needs every
                // adapter item to be a MenuItem and every row to be laid out.
                ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(android.R.id.list);
                if (list == null) list = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id(w[1])) list.performItemClick(list.getChildAt(i), i, i);
                }
                break;
            }
            case "dialog": {
                Dialog d = ShadowDialog.getLatestDialog();
                // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
                // BUTTON_NEUTRAL; any word other than positive or negative counts as neutral.
                int which = w[1].equals("positive") ? -1 : w[1].equals("negative") ? -2 : -3;
                // Both androidx and framework AlertDialogs are handled; any other dialog type
                // fails with ClassCastException.
                View b = d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                        : ((android.app.AlertDialog) d).getButton(which);
                b.performClick();
                break;
            }
            case "back":
                top.onBackPressed();
                break;
            case "wait":
                // Advances the app's clock by MS, then does the usual settling.
                settle(Long.parseLong(w[1]));
                break;
            case "offline":
            case "online": {
                ConnectivityManager cm = (ConnectivityManager) top.getSystemService(ConnectivityManager.class);
                // online sets a connected Wi-Fi NetworkInfo; offline sets null, so
                // getActiveNetworkInfo reports no network.
                shadowOf(cm).setActiveNetworkInfo(w[0].equals("online") ? ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        android.net.NetworkInfo.State.CONNECTED) : null);
                break;
            }
            case "grant":
            case "deny": {
                // This is the last request the top activity made, and it is not cleared, so
                // repeating grant answers the same request again. With no request, the step
                // changes nothing but still settles and shows.
                ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
                if (request == null) break;
                int[] results = new int[request.requestedPermissions.length];
                for (int i = 0; i < results.length; i++) results[i] = w[0].equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                // Granting in the application shadow as well makes later checkSelfPermission calls
                // agree with the answer; deny leaves existing grants as they were.
                if (w[0].equals("grant")) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        // Every step ends by settling with no extra time and taking a snapshot.
        settle(0);
        show(line);
    }

    /** Runs the main looper (and lets background threads answer) for ms of the app's time, then follows started and finished activities. */
    void settle(long ms) throws Exception {
        // Always spends 1.5 s of real time so background threads can answer and post back. In up
        // to about 30 rounds of a 50 ms sleep plus a 16 ms looper advance, the app's clock gains
        // up to about 480 ms on top of ms.
        long end = System.currentTimeMillis() + 1500;
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        do {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        } while (System.currentTimeMillis() < end);
        // Each pass handles one launch or one finish, and the loop repeats until neither is
        // pending.
        for (boolean moved = true; moved; ) {
            moved = false;
            Activity top = top();
            ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
            if (started != null) shadowOf(top).getNextStartedActivity(); // the same start, kept in a second list
            if (started != null) {
                moved = true;
                // Only explicit intents for this app's own package are built and pushed. Implicit
                // intents and other apps' activities are only printed, and the top stays as it is.
                if (started.intent.getComponent() != null && started.intent.getComponent().getPackageName().equals(top.getPackageName())) {
                    Class<? extends Activity> c = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
                    // The request code travels with the pushed controller, so its later finish can
                    // deliver a result.
                    push(Robolectric.buildActivity(c, started.intent), started.requestCode);
                } else {
                    System.out.println("-> outside the app: " + started.intent);
                }
            } else if (top.isFinishing() && stack.size() > 1) {
                // A finishing top is popped only if something lies beneath it; a finishing bottom
                // activity stays on the stack and show marks it as finishing.
                moved = true;
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                int code = requestCodes.remove(requestCodes.size() - 1);
                done.pause().stop();
                Activity under = top();
                // The activity below gets the result before it is resumed, as on a device. The
                // result code and data are those the finished activity set.
                if (code >= 0) {
                    shadowOf(under).receiveResult(new Intent(done.get(), done.get().getClass()),
                            shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                }
                done.destroy();
                // The activity below was paused when the one above was pushed; it is resumed only
                // after the one above is destroyed.
                stack.get(stack.size() - 1).resume();
            }
            // Runs work posted by lifecycle callbacks before the next check.
            ShadowLooper.idleMainLooper();
        }
        // Surfaces are given only inside the top activity's own window, not inside dialogs.
        display(top().getWindow().getDecorView());
        ShadowLooper.idleMainLooper();
    }

    /** Shown and at least partly on the screen (a ViewPager's other pages are not). */
    static boolean visible(View v) {
        // isShown needs every ancestor to be visible. getGlobalVisibleRect returns false when
        // nothing of the view is on screen, which is what excludes a ViewPager's off-screen pages.
        return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** Gives each shown SurfaceView and TextureView its surface once, as the phone's display would. */
    void display(View v) {
        // The set check also stops the walk below a view seen before, so each subtree is visited
        // only on its first display. A TextView without a listener at that moment is never called
        // later.
        if (!v.isShown() || !displayed.add(v)) return;
        if (v instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            // The callbacks are iterated over a copy, so a callback that adds or removes callbacks
            // during these calls does not disturb the loop. The size passed is the view's laid-out
            // size, 0 × 0 before layout.
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
            }
        } else if (v instanceof TextureView && ((TextureView) v).getSurfaceTextureListener() != null) {
            ((TextureView) v).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), v.getWidth(), v.getHeight());
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) display(((ViewGroup) v).getChildAt(i));
    }

    /**
     * Depth-first search returning the first ListView found, or null. In popup, a null result
     * makes list.getAdapter() throw.
     */
    static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /**
     * The old top is only paused, never stopped, while covered. setup runs the new activity's
     * create, start, resume and visible steps.
     */
    void push(ActivityController<? extends Activity> c, int requestCode) {
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        stack.add(c);
        requestCodes.add(requestCode);
        c.setup();
    }

    Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * An "android:" prefix (8 characters) looks in framework ids; for example, "android:button1"
     * gives android.R.id.button1. An unknown name throws rather than matching views whose id is 0.
     */
    int id(String name) {
        Activity a = top();
        int id = name.startsWith("android:") ? a.getResources().getIdentifier(name.substring(8), "id", "android")
                : a.getResources().getIdentifier(name, "id", a.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    View find(String name, int n) {
        List<View> found = new ArrayList<>();
        for (View root : windows()) collect(root, id(name), found);
        // Throws when fewer than n + 1 shown views match, naming the top activity's class.
        if (found.size() <= n) throw new IllegalStateException("no shown view " + name + " #" + n + " on " + top().getClass().getSimpleName());
        return found.get(n);
    }

    View findText(String text) {
        List<View> found = new ArrayList<>();
        for (View root : windows()) collectText(root, text, found);
        if (found.isEmpty()) throw new IllegalStateException("no shown view with text " + text);
        // Returns the first view, in windows() order, whose whole text equals TEXT exactly.
        return found.get(0);
    }

    void collectText(View v, String text, List<View> found) {
        // A view that is not visible is skipped together with all its children.
        if (!visible(v)) return;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) found.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectText(((ViewGroup) v).getChildAt(i), text, found);
    }

    void collect(View v, int id, List<View> found) {
        if (!visible(v)) return;
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
    }

    /** The top activity's dialogs, the newest first, then its own window. */
    List<View> windows() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            android.content.Context owner = dialogs.get(i).getContext();
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) owner = ((android.content.ContextWrapper) owner).getBaseContext();
            if (dialogs.get(i).isShowing() && owner == top()) roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        // The activity's window is always last, which show relies on when it takes the last root
        // as the background.
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    void show(String what) throws Exception {
        Activity top = top();
        // For example, the fourth snapshot, taken on Home, is named
        // "03-video_maker_HomeActivirty".
        String name = String.format("%02d-%s", step++, top.getClass().getSimpleName());
        System.out.println("\n=== " + name + "  (after: " + what + ")" + (top.isFinishing() ? " finishing" : ""));
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("toast: " + toast);
        lastToast = toast;
        List<View> roots = windows();
        for (View root : roots) print(root, 0);
        View root = roots.get(roots.size() - 1);
        // A window not yet laid out has width 0; it is printed but gets no PNG, since createBitmap
        // rejects a zero size.
        if (root.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // Dialogs are drawn from oldest to newest, each over a 50% black scrim and centred. For
        // example, an 800 × 600 dialog on a 1080 × 1920 window is shifted by (140, 660).
        for (int i = roots.size() - 2; i >= 0; i--) {
            View d = roots.get(i);
            canvas.drawColor(0x80000000);
            canvas.save();
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    void print(View v, int depth) {
        // Only views with an id or non-empty text get a line and deeper indentation. Other views
        // pass their children through at the same depth, so indentation reflects nesting among
        // printed views only.
        if (!visible(v)) return;
        // > 0 leaves out View.NO_ID (-1) and 0.
        String id = v.getId() > 0 ? idName(v) : null;
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (id != null || (text != null && text.length() > 0)) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++) line.append("  ");
            line.append(v.getClass().getSimpleName());
            if (id != null) line.append(" #").append(id);
            if (text != null && text.length() > 0) line.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            System.out.println(line);
            depth++;
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), depth);
    }

    String idName(View v) {
        try {
            // Ids made at run time have no resource entry, and the exception is turned into null,
            // which is treated as no id.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Files.walk visits each folder before its contents, so target folders exist before their
     * files are copied. Files already present are overwritten, and the try-with-resources closes
     * the walk.
     */
    static void copy(Path from, Path to) throws Exception {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(target);
                else Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
