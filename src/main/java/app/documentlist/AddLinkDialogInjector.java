/*
 * Declares one method that receives an AddLinkDialogFragment for dependency injection.
 */
package app.documentlist;

import com.calvinor.android.features.attachment.AddLinkDialogFragment;

public interface AddLinkDialogInjector {
    void inject(AddLinkDialogFragment addLinkDialogFragment);
}
