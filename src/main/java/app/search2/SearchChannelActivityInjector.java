/*
 * Declares one method that takes a SearchChannelActivity; its effect comes from implementations.
 */
package app.search2;

import com.calvinor.android.features.chat.ui.channel.search.SearchChannelActivity;

public interface SearchChannelActivityInjector {
    void inject(SearchChannelActivity activity);
}
