package app.post4;

import com.calvinor.android.features.post.ui.save.SavePostCommentActivity;

public interface SavePostCommentInjector {
    /**
     * Fills the dependencies of an existing activity instance.
     */
    void inject(SavePostCommentActivity savePostCommentActivity);
}
