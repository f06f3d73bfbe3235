/*
 * Declares one method that takes a SearchChannelFragment; its effect comes from implementations.
 */
package app.search2;

import com.calvinor.android.features.chat.ui.channel.search.SearchChannelFragment;

public interface SearchChannelFragmentInjector {
    void inject(SearchChannelFragment fragment);
}
