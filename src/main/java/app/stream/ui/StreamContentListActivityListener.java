/*
 * Declares a single callback that is handed a StreamContentListActivity instance.
 */
package app.stream.ui;

import com.calvinor.android.features.stream.screen.contentlist.StreamContentListActivity;

public interface StreamContentListActivityListener {
    void onContentListActivity(StreamContentListActivity activity);
}
