/*
 * Declares one method that receives a FileExplorerFragment so its dependencies can be injected.
 */
package app.documentlist;

import com.calvinor.android.features.attachment.FileExplorerFragment;

/**
 * Injector for {@link FileExplorerFragment}
 */

public interface FileExplorerInjector {
    void inject(FileExplorerFragment fragment);
}
