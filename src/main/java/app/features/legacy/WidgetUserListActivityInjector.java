/*
 * Declares a single inject method that takes a WidgetUserListActivity instance to populate.
 */
package app.features.legacy;

import com.calvinor.android.features.contentlegacy.WidgetUserListActivity;

public interface WidgetUserListActivityInjector {
    void inject(WidgetUserListActivity widgetUserListActivity);
}
