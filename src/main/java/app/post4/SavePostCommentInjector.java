/*
 * Declares injection into a SavePostCommentActivity instance.
 */
package app.post4;

import com.calvinor.android.features.community.SavePostCommentActivity;

public interface SavePostCommentInjector {
    void inject(SavePostCommentActivity savePostCommentActivity);
}
