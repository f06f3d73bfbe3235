package channellist;

import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListFragmentLegacy;

/**
 * Injection entry point of ChatChannelListFragmentLegacy: its Hilt base casts the component to this type.
 */
public interface ChatChannelListFragmentLegacy_GeneratedInjector {
    void injectChatChannelListFragmentLegacy(ChatChannelListFragmentLegacy chatChannelListFragmentLegacy);
}
