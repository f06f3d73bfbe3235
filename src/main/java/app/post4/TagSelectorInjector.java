/*
 * Declares injection into a TagSelectorDialogFragment instance.
 */
package app.post4;

import com.calvinor.android.features.post.ui.save.TagSelectorDialogFragment;

public interface TagSelectorInjector {
    void inject(TagSelectorDialogFragment tagSelectorDialogFragment);
}
