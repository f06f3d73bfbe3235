package postsave;

import com.calvinor.android.features.post.ui.save.SavePostFragment;

/**
 * Injection entry point of SavePostFragment: its Hilt base casts the component to this type.
 */
public interface SavePostFragmentComponent {
    void injectSavePostFragment(SavePostFragment savePostFragment);
}
