// Stand-in for PermissionsDispatcher's PermissionUtils (support-library Fragment): checks runtime permissions.
package permissions.dispatcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public final class PermissionUtils {
    /**
     * Checks every name; the library skips names that the device's API level lacks and counts them
     * as granted.
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        for (String p : permissions)
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        return true;
    }

    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults.length == 0) return false;
        for (int r : grantResults) if (r != PackageManager.PERMISSION_GRANTED) return false;
        return true;
    }

    public static boolean shouldShowRequestPermissionRationale(Fragment fragment, String... permissions) {
        for (String p : permissions) if (fragment.shouldShowRequestPermissionRationale(p)) return true;
        return false;
    }
}
