/*
 * Manages the app's working folders inside the public Downloads directory and shares a file with
 * another app. When the class loads, its static initializer creates the music, temp, temp-image
 * and nested temp-video folders if they are missing. shareToApp either sends the file through a
 * chooser, optionally limited to one package, or opens that package's store page when it is not
 * installed. deleteRecursively removes a file or folder tree and adds up the reported sizes in a
 * static counter.
 */
package app.media.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.widget.Toast;

import com.fendeno.pictomoviecreat.R;

import java.io.File;

public class MediaFileUtils {
    /**
     * Resolved once, when the class loads. appDir sits directly under Downloads.
     */
    static public File
            downloadsDir = new File(Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + ""),
            appDir = new File(downloadsDir, "Photo Video Maker");
    public static final File
            tempDir = new File(appDir, ".temp"),
            tempAudioDir = new File(appDir, ".temp_audio"),
            tempImageDir = new File(appDir, ".temp_image"),
            tempVideoDir = new File(tempDir, ".temp_vid"),
            frameFile = new File(appDir, ".frame.png");
    /**
     * Accumulates across all deleteRecursively calls and is never reset in this class.
     */
    static public long deletedBytes = 0;
    public static final File downloadMusicDir = new File(appDir, "downloadmusic");


    static {

        // mkdirs also creates missing parents, so appDir comes into existence through these calls.
        // tempAudioDir and frameFile are not created here.
        if (!downloadMusicDir.exists())
            downloadMusicDir.mkdirs();

        if (!tempImageDir.exists()) tempImageDir.mkdirs();
        if (!tempDir.exists()) tempDir.mkdirs();
        // tempVideoDir is nested inside tempDir, and mkdirs creates both if needed.
        if (!tempVideoDir.exists()) tempVideoDir.mkdirs();
    }



    public static String facebookPackage = "com.facebook.katana";
    public static String instagramPackage = "com.instagram.android";
    public static String whatsappPackage = "com.whatsapp";
    public static String youtubePackage = "com.google.android.youtube";

    @SuppressLint("WrongConstant")
    public static void shareToApp(Context context, String path, String packageName) {
        // a default VM policy lets file:// URIs be passed to other apps
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        if (packageName != null) {
            try {
                // A null launch intent is taken to mean the target package is not installed.
                if (context.getPackageManager().getLaunchIntentForPackage(packageName) == null) {
                    String message = null;
                    // Only three package names get a specific message.
                    if (packageName.equals(MediaFileUtils.whatsappPackage)) {
                        message = "WhatsApp have not been installed...";
                    } else if (packageName.equals(MediaFileUtils.instagramPackage)) {
                        message = "Instagram have not been installed...";
                    } else if (packageName.equals(MediaFileUtils.facebookPackage)) {
                        message = "Facebook have not been installed...";
                    }
                    Toast.makeText(context,
                            message, Toast.LENGTH_SHORT).show();
                    // Instead of sharing, this opens the market details page for the missing
                    // package and then returns early.
                    Intent rateIntent = new Intent(
                            Intent.ACTION_VIEW);
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    rateIntent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            context.getString(R.string.app_name));
                    rateIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.message) +
                            "\nhttps://play.google.com/store/apps/details?id=YOUR_APP_ID\n\n");
                    rateIntent.setData(Uri.parse("market://details?id="
                            + packageName));
                    context.startActivity(rateIntent);
                    return;
                }
            } catch (Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        Intent intent = new Intent(
                Intent.ACTION_SEND);
        // The wildcard type lets any receiver that accepts a stream offer itself.
        intent.setType("*/*");
        intent.putExtra(
                Intent.EXTRA_SUBJECT,
                context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.message) +
                "\nhttps://play.google.com/store/apps/details?id=YOUR_APP_ID\n\n");
        intent.putExtra(
                Intent.EXTRA_STREAM,
                Uri.fromFile(new File(path)));
        // With a null packageName the chooser lists every matching app. Otherwise only that
        // package is targeted.
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        context.startActivity(
                Intent.createChooser(intent,
                        "Share via"));
    }

    // adds the size of every deleted entry to deletedBytes
    public static boolean deleteRecursively(File fileOrDirectory) {
        // Both null and a missing path return false, and nothing is counted.
        if (fileOrDirectory == null) return false;
        if (!fileOrDirectory.exists()) return false;
        if (fileOrDirectory.isDirectory()) {
            // listFiles returns null on an I/O error, and in that case no children are visited.
            File[] files = fileOrDirectory.listFiles();
            if (files != null && files.length > 0)
                for (File child : files) {
                    // Children are removed first so the directory is empty when it is deleted.
                    // Their individual results are ignored.
                    deleteRecursively(child);
                }
            // The size is added before delete runs, so it is counted even if the delete then
            // fails.
            deletedBytes += fileOrDirectory.length();
            // The return value reflects only whether this top entry itself was deleted.
            return fileOrDirectory.delete();
        }
        deletedBytes += fileOrDirectory.length();
        return fileOrDirectory.delete();
    }


}
