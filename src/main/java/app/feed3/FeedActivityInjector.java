/*
 * One-method contract taking the FeedActivity to inject; it returns nothing, so any effect lands
 * on the activity.
 */
package app.feed3;

import com.calvinor.android.features.community.ui.feed.FeedActivity;

public interface FeedActivityInjector {
    void inject(FeedActivity a);
}
