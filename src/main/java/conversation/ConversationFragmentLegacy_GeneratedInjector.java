package conversation;

import com.calvinor.android.features.chat.ui.channel.details.ConversationFragmentLegacy;

/**
 * Injection entry point of ConversationFragmentLegacy: its Hilt base casts the component to this type.
 */
public interface ConversationFragmentLegacy_GeneratedInjector {
    void injectConversationFragmentLegacy(ConversationFragmentLegacy conversationFragmentLegacy);
}
