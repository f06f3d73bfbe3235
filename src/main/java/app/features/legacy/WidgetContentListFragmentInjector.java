/*
 * Declares a single inject method that takes a WidgetContentListFragment instance to populate.
 */
package app.features.legacy;

import com.calvinor.android.features.contentlegacy.WidgetContentListFragment;

public interface WidgetContentListFragmentInjector {
    void inject(WidgetContentListFragment widgetContentListFragment);
}
