package userdirectory

import androidx.lifecycle.ViewModel

/**
 * The people directory filter's view model of the app component's Hilt view-model map (case 9 of its
 * switch); it keeps nothing, and no screen asks for it yet.
 */
class UserDirectoryFilterViewModel : ViewModel()
