/*
 * Declares one method that takes a DocumentListFragment and injects its dependencies.
 */
package app.documentlist;

import com.calvinor.android.features.attachment.DocumentListFragment;

/**
 * Injector for {@link DocumentListFragment}
 */

public interface DocumentListInjector {
    void inject(DocumentListFragment fragment);
}
