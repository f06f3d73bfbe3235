package channellist;

import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListActivity;

/**
 * Injection entry point of ChatChannelListActivity: its Hilt base casts the component to this type.
 */
public interface ChatChannelListActivity_GeneratedInjector {
    void inject(ChatChannelListActivity chatChannelListActivity);
}
