package channellist;

import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListFragment;

/**
 * Injection entry point of ChatChannelListFragment: its Hilt base casts the component to this type.
 */
public interface ChatChannelListFragment_GeneratedInjector {
    void injectChatChannelListFragment(ChatChannelListFragment chatChannelListFragment);
}
