/*
 * Declares injection into a PostTypeSelectorDialogFragment instance.
 */
package app.post4;

import com.calvinor.android.features.post.ui.save.PostTypeSelectorDialogFragment;

public interface PostTypeInjector {
    void inject(PostTypeSelectorDialogFragment postTypeSelectorDialogFragment);
}
