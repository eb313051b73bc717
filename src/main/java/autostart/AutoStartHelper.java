/*
 * Checks whether a package is installed and starts a named activity in another package, throwing
 * when the device has no such activity.
 */
package autostart;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Opens vendor autostart and battery screens.
 */
public final class AutoStartHelper {
    public final boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the given component; throws when no such screen exists, so the caller can try the
     * next one.
     */
    public final void openComponent(Context context, String packageName, String className) {
        Intent intent = new Intent().setComponent(new ComponentName(packageName, className));
        // NEW_TASK lets the start work from a non-Activity context such as a service or the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new ActivityNotFoundException(packageName + "/" + className);
        }
        context.startActivity(intent);
    }
}
