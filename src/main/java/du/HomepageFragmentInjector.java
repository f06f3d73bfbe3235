package du;

import com.calvinor.android.features.homepage.screen.HomepageFragment;

/**
 * Injection entry point of HomepageFragment: its Hilt base casts the component to this type.
 */
public interface HomepageFragmentInjector {
    void injectHomepageFragment(HomepageFragment fragment);
}
