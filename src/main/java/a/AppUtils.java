package a;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.selmera.statusProDownloader.R;

import java.io.File;
import java.util.Locale;

/**
 * Small helpers shared by the screens: screen units, opening other apps, the alert, sharing, and
 * the file filters of the saved-media tabs.
 */
public class AppUtils {

    public static float pixelsToDp(int pixels, Context context) {
        return pixels / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Launches the app, or opens its store page when it isn't installed. Called with the
     * application context, hence the new-task flag.
     */
    public static void openApp(String packageName, Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.Rate) + packageName));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Posts a notification whose tap opens the given activity.
     */
    public static void showNotification(String title, String text, int icon, Context context, Class<?> activity) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = context.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channel, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, activity), PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify(1, new NotificationCompat.Builder(context, channel)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }

    public static void shareText(String text, Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(send, "Share"));
    }

    /**
     * The folder chosen in the settings (pref_dir), or the default folder under external storage
     * when none is stored yet.
     */
    public static String chosenFolder(Context context) {
        return context.getSharedPreferences(context.getString(R.string.pref_appname), Context.MODE_PRIVATE)
                .getString(context.getString(R.string.pref_dir),
                        Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.foldername));
    }

    public static boolean isVideoFile(String path) {
        return path.toLowerCase(Locale.ROOT).matches(".*\\.(mp4|3gp|mkv|webm|avi|mov)$");
    }

    public static boolean isImageFile(String path) {
        return path.toLowerCase(Locale.ROOT).matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)$");
    }
}
