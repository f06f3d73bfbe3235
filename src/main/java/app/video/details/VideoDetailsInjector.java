/*
 * Contract for supplying dependencies into a video details activity.
 */
package app.video.details;

import com.calvinor.android.features.video.screen.details.VideoDetailsActivity;

public interface VideoDetailsInjector {
    void inject(VideoDetailsActivity videoDetailsActivity);
}
