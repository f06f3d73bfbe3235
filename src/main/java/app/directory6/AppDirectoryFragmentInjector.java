/*
 * Declares a single inject method that receives an AppDirectoryFragment instance.
 */
package app.directory6;

import com.calvinor.android.features.app.directory.AppDirectoryFragment;

public interface AppDirectoryFragmentInjector {
    void inject(AppDirectoryFragment fragment);
}
