package history

import androidx.lifecycle.ViewModel

/**
 * The history filter's view model of the app component's Hilt view-model map (case 25 of its switch); it
 * keeps nothing, and no screen asks for it yet.
 */
class HistoryFilterViewModel : ViewModel()
