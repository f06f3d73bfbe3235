/*
 * Declares a single inject method that takes a WidgetLinkListActivity instance to populate.
 */
package app.features.legacy;

import com.calvinor.android.features.contentlegacy.WidgetLinkListActivity;

public interface WidgetLinkListActivityInjector {
    void inject(WidgetLinkListActivity widgetLinkListActivity);
}
