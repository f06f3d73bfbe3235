package video;

import com.calvinor.android.features.video.screen.gallery.VideoGalleryActivity;

/**
 * Injection entry point of VideoGalleryActivity: its Hilt base casts the component to this type.
 */
public interface VideoGalleryActivityInjector {
    void inject(VideoGalleryActivity videoGalleryActivity);
}
