/*
 * Declares one method that receives a MediaPickerActivity so its dependencies get injected.
 */
package app.documentlist;

import com.calvinor.android.features.attachment.MediaPickerActivity;

/**
 * Injector for {@link MediaPickerActivity}
 */

public interface MediaPickerInjector {
    void inject(MediaPickerActivity activity);
}
