package channelsearch;

import com.calvinor.android.features.chat.ui.channel.search.SearchChannelFragment;

/**
 * Injection entry point of SearchChannelFragment: its Hilt base casts the component to this type.
 */
public interface SearchChannelFragment_GeneratedInjector {
    void inject(SearchChannelFragment searchChannelFragment);
}
