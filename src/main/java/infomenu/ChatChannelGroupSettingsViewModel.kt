package infomenu

import androidx.lifecycle.ViewModel

/**
 * The More menu's view model: AdditionalInfoFragment keeps nothing in it and runs its collectors of
 * reports, deep links and features in its scope.
 */
class ChatChannelGroupSettingsViewModel : ViewModel()
