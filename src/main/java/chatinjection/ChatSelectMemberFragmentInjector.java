package chatinjection;

import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberFragment;

/**
 * Injection entry point of ChatSelectMemberFragment: its Hilt base casts the component to this type.
 */
public interface ChatSelectMemberFragmentInjector {
    void injectChatSelectMemberFragment(ChatSelectMemberFragment chatSelectMemberFragment);
}
