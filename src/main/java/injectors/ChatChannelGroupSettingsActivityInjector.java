/*
 * Injection hook that supplies dependencies to a ChatChannelGroupSettingsActivity.
 */
package injectors;

import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsActivity;

public interface ChatChannelGroupSettingsActivityInjector {
    void inject(ChatChannelGroupSettingsActivity activity);
}
