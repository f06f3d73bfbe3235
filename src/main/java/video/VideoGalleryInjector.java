package video;

import app.feature3.MobileConfigRepository;
import com.calvinor.android.features.video.screen.gallery.VideoGalleryActivity;

/**
 * Members injector of VideoGalleryActivity: the component calls it after the base activity's injector.
 */
public final class VideoGalleryInjector {
    private VideoGalleryInjector() {
    }

    public static void injectFeedSync(VideoGalleryActivity instance, MobileConfigRepository feedSync) {
        instance.mobileConfigurationUseCase = feedSync;
    }
}
