package permissions;

import com.calvinor.android.R;

/**
 * Messages shown when a permission is refused.
 */
public abstract class PermissionStrings {
    public static int cameraPermissionDenied = R.string.camera_permission_denied;
}
