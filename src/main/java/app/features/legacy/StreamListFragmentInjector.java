/*
 * Declares a single inject method that takes a StreamListFragment instance to populate.
 */
package app.features.legacy;

import com.calvinor.android.features.contentlegacy.StreamListFragment;

public interface StreamListFragmentInjector {
    void inject(StreamListFragment streamListFragment);
}
