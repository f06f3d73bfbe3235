package sharer;

import com.calvinor.android.features.garrilio.ui.sharer.SocialSharerActivity;

/**
 * Injection entry point of SocialSharerActivity: the component implements it.
 */
public interface SharerActivityInjector {
    void inject(SocialSharerActivity socialSharerActivity);
}
