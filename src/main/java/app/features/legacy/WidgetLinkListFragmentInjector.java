/*
 * Declares a single inject method that takes a WidgetLinkListFragment instance to populate.
 */
package app.features.legacy;

import com.calvinor.android.features.contentlegacy.WidgetLinkListFragment;

public interface WidgetLinkListFragmentInjector {
    void inject(WidgetLinkListFragment widgetLinkListFragment);
}
