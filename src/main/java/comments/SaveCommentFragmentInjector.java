package comments;

import com.calvinor.android.features.comment.screen.savecomment.SaveCommentFragment;

/**
 * Injection entry point of SaveCommentFragment: its Hilt base casts the component to this type.
 */
public interface SaveCommentFragmentInjector {
    void injectSaveCommentFragment(SaveCommentFragment saveCommentFragment);
}
