package conversation;

import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity;

/**
 * Injection entry point of ConversationActivity: its Hilt base casts the component to this type.
 */
public interface ConversationActivity_GeneratedInjector {
    void inject(ConversationActivity conversationActivity);
}
