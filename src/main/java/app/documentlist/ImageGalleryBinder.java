package app.documentlist;

import com.calvinor.android.features.attachment.ImageFullscreenGalleryActivity;

import o9.h_2;

public abstract class ImageGalleryBinder {

    /**
     * Assigns the image loader straight into the activity field.
     */
    public static void bind(ImageFullscreenGalleryActivity instance, h_2 imageLoader) {
        instance.imageLoader = imageLoader;
    }
}
