/*
 * Sets the owner data source on a chat settings fragment from outside it.
 */
package injectors;

import app.account2.OwnerLocalDataSource;

import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsFragment;

public abstract class ChatSettingsFragmentBinder {

    /**
     * Writes straight into the fragment's field, so it must run before the fragment reads
     * ownerLocalDataSource.
     */
    public static void setSettingsDependency(ChatChannelGroupSettingsFragment fragment, OwnerLocalDataSource ownerLocalDataSource) {
        fragment.ownerLocalDataSource = ownerLocalDataSource;
    }
}
