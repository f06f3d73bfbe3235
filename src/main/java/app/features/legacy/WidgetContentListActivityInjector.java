/*
 * Declares a single inject method that takes a WidgetContentListActivity instance to populate.
 */
package app.features.legacy;

import com.calvinor.android.features.contentlegacy.WidgetContentListActivity;

public interface WidgetContentListActivityInjector {
    void inject(WidgetContentListActivity widgetContentListActivity);
}
