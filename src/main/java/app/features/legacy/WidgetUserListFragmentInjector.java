/*
 * Declares a single inject method that takes a WidgetUserListFragment instance to populate.
 */
package app.features.legacy;

import com.calvinor.android.features.contentlegacy.WidgetUserListFragment;

public interface WidgetUserListFragmentInjector {
    void inject(WidgetUserListFragment widgetUserListFragment);
}
