/*
 * Declares a single inject method that takes a SaveContentCommentActivity instance to populate.
 */
package app.features.legacy;

import com.calvinor.android.features.contentlegacy.SaveContentCommentActivity;

public interface SaveContentCommentActivityInjector {
    void inject(SaveContentCommentActivity saveContentCommentActivity);
}
