package chatinjection;

import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberActivity;

/**
 * Injection entry point of ChatSelectMemberActivity: its Hilt base casts the component to this type.
 */
public interface ChatSelectMemberActivityInjector {
    void inject(ChatSelectMemberActivity chatSelectMemberActivity);
}
