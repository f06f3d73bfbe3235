package chat.channel.list;

import app.feature3.MobileConfigRepository;
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListActivity;

/**
 * Members injector of ChatChannelListActivity: sets the one field the screen injects, after
 * BaseComponentActivityInjector has set its base's fields.
 */
public final class ChatChannelListInjector {
    private ChatChannelListInjector() {
    }

    public static void injectMobileConfigurationUseCase(ChatChannelListActivity instance, MobileConfigRepository mobileConfigurationUseCase) {
        instance.mobileConfigurationUseCase = mobileConfigurationUseCase;
    }
}
