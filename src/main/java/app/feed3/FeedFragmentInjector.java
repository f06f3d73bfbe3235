/*
 * One-method contract taking the FeedFragment to inject; any effect lands on the fragment.
 */
package app.feed3;

import com.calvinor.android.features.community.ui.feed.FeedFragment;

public interface FeedFragmentInjector {
    void inject(FeedFragment f);
}
