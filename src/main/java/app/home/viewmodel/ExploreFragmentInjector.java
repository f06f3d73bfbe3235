package app.home.viewmodel;

import com.calvinor.android.features.explore.ExploreFragment;

/**
 * Injection entry point of ExploreFragment: its Hilt base casts the component to this type.
 */
public interface ExploreFragmentInjector {
    void injectExploreFragment(ExploreFragment fragment);
}
