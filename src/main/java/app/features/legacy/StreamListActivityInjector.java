/*
 * Declares a single inject method that takes a StreamListActivity instance to populate.
 */
package app.features.legacy;

import com.calvinor.android.features.contentlegacy.StreamListActivity;

public interface StreamListActivityInjector {
    void inject(StreamListActivity streamListActivity);
}
