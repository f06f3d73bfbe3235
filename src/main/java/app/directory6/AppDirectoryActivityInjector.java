/*
 * Declares a single inject method that receives an AppDirectoryActivity instance.
 */
package app.directory6;

import com.calvinor.android.features.app.directory.AppDirectoryActivity;

public interface AppDirectoryActivityInjector {
    void inject(AppDirectoryActivity activity);
}
