/*
 * Declares a single inject method that receives an AppDirectoryEntryFragment instance.
 */
package app.directory6;

import com.calvinor.android.features.app.directory.AppDirectoryEntryFragment;

public interface AppDirectoryEntryFragmentInjector {
    void inject(AppDirectoryEntryFragment fragment);
}
