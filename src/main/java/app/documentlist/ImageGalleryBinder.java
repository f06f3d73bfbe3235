/*
 * Assigns the given coil ImageLoader directly to an ImageFullscreenGalleryActivity's imageLoader
 * field, replacing whatever value it held.
 */
package app.documentlist;

import com.calvinor.android.features.attachment.ImageFullscreenGalleryActivity;

import coil.ImageLoader;

public abstract class ImageGalleryBinder {

    public static void bind(ImageFullscreenGalleryActivity instance, ImageLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }
}
