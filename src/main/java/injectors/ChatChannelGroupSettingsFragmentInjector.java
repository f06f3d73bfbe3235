/*
 * Injection hook that supplies dependencies to a ChatChannelGroupSettingsFragment.
 */
package injectors;

import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsFragment;

public interface ChatChannelGroupSettingsFragmentInjector {
    void inject(ChatChannelGroupSettingsFragment fragment);
}
