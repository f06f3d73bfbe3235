package sharer;

import com.calvinor.android.features.garrilio.ui.sharer.SocialSharerFragment;

/**
 * Injection entry point of SocialSharerFragment: its Hilt base casts the component to this type.
 */
public interface SocialSharerFragment_GeneratedInjector {
    void injectSocialSharerFragment(SocialSharerFragment socialSharerFragment);
}
