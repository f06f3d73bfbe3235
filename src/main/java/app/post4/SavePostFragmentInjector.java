/*
 * Declares injection into a SavePostFragment instance.
 */
package app.post4;

import com.calvinor.android.features.post.ui.save.SavePostFragment;

public interface SavePostFragmentInjector {
    void inject(SavePostFragment savePostFragment);
}
