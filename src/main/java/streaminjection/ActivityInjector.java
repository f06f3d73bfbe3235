package streaminjection;

import com.calvinor.android.features.stream.screen.contentlist.StreamContentListActivity;

/**
 * Injection entry point of StreamContentListActivity: its Hilt base casts the component to this type.
 */
public interface ActivityInjector {
    void inject(StreamContentListActivity streamContentListActivity);
}
