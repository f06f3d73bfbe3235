/*
 * Declares injection into a PostStatusSelectorDialogFragment instance.
 */
package app.post4;

import com.calvinor.android.features.post.ui.save.PostStatusSelectorDialogFragment;

public interface PostStatusInjector {
    void inject(PostStatusSelectorDialogFragment postStatusSelectorDialogFragment);
}
