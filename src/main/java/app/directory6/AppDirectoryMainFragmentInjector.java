/*
 * Declares a single inject method that receives an AppDirectoryMainFragment instance.
 */
package app.directory6;

import com.calvinor.android.features.app.directory.AppDirectoryMainFragment;

public interface AppDirectoryMainFragmentInjector {
    void inject(AppDirectoryMainFragment fragment);
}
