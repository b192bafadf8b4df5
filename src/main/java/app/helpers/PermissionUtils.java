/*
 * Checks a whole set of runtime permissions in one call through ContextCompat, using one shared
 * instance.
 */
package app.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    private static final PermissionUtils INSTANCE = new PermissionUtils();

    public static PermissionUtils getInstance() {
        return INSTANCE;
    }

    /**
     * True when every one of the permissions is granted.
     */
    public boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first permission that is not granted. An empty array never enters the loop,
        // so it counts as all granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
