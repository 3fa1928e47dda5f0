package a;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Runs a task once every permission it needs is held, else asks the system for them with the
 * given request code; the screen's onRequestPermissionsResult takes it from there.
 */
public class PermissionRequester {
    private final String[] permissions;
    private final Runnable onGranted;
    private final int requestCode;

    public PermissionRequester(String[] permissions, Runnable onGranted, int requestCode) {
        this.permissions = permissions;
        this.onGranted = onGranted;
        this.requestCode = requestCode;
    }

    public void request(Activity activity) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        onGranted.run();
    }

    public void explainDenial(Activity activity) {
        Toast.makeText(activity, "The app was not allowed to write to your storage. Hence, " +
                "it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
    }
}
