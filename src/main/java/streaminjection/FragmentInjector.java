package streaminjection;

import com.calvinor.android.features.stream.screen.contentlist.StreamContentListFragment;

/**
 * Injection entry point of StreamContentListFragment: its Hilt base casts the component to this type.
 */
public interface FragmentInjector {
    void injectStreamContentListFragment(StreamContentListFragment streamContentListFragment);
}
