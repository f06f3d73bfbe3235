/*
 * Declares a single callback that is handed a StreamContentListFragment instance.
 */
package app.stream.ui;

import com.calvinor.android.features.stream.screen.contentlist.StreamContentListFragment;

public interface StreamContentListFragmentListener {
    void onContentListFragment(StreamContentListFragment fragment);
}
