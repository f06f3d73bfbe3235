package video;

import com.calvinor.android.features.video.screen.gallery.VideoGalleryFragment;

/**
 * Injection entry point of VideoGalleryFragment: the component implements it.
 */
public interface VideoFragmentInjector {
    void injectVideoGalleryFragment(VideoGalleryFragment videoGalleryFragment);
}
