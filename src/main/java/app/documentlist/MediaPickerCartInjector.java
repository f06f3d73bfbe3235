/*
 * Declares one method that receives a MediaPickerCartFragment for dependency injection.
 */
package app.documentlist;

import com.calvinor.android.features.attachment.MediaPickerCartFragment;

public interface MediaPickerCartInjector {
    void inject(MediaPickerCartFragment mediaPickerCartFragment);
}
