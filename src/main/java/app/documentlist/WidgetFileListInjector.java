/*
 * Declares one method that receives a WidgetFileListActivity for dependency injection.
 */
package app.documentlist;

import com.calvinor.android.features.attachment.WidgetFileListActivity;

public interface WidgetFileListInjector {
    void inject(WidgetFileListActivity activity);
}
