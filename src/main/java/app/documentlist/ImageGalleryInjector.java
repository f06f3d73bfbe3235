/*
 * Declares one method that receives an ImageFullscreenGalleryActivity for dependency injection.
 */
package app.documentlist;

import com.calvinor.android.features.attachment.ImageFullscreenGalleryActivity;

public interface ImageGalleryInjector {
    void inject(ImageFullscreenGalleryActivity activity);
}
