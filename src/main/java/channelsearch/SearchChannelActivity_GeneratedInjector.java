package channelsearch;

import com.calvinor.android.features.chat.ui.channel.search.SearchChannelActivity;

/**
 * Injection entry point of SearchChannelActivity: its Hilt base casts the component to this type.
 */
public interface SearchChannelActivity_GeneratedInjector {
    void inject(SearchChannelActivity searchChannelActivity);
}
