/*
 * Reads the system-wide animator duration scale, returning 1 when the global setting is absent.
 */
package animation;

import android.content.ContentResolver;
import android.provider.Settings;

public class AnimationScaleReader {

    public float getAnimatorDurationScale(ContentResolver contentResolver) {
        return Settings.Global.getFloat(contentResolver, "animator_duration_scale", 1F);
    }
}
