/*
 * Holds a flag value: 33554432 on SDK 31 or newer, otherwise 0.
 */
package remote;

import android.os.Build;

public abstract class SdkFlags {
    public static final int sdkFlag = Build.VERSION.SDK_INT >= 31 ? 33554432 : 0;
}
