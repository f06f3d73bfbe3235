package com.calvinor.android.features.community.ui.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.community.model.FilterField
import com.calvinor.android.features.community.model.FilterSelection
import com.calvinor.android.features.community.model.NavigationCommand
import com.calvinor.android.features.community.model.NavigationEvent

/**
 * View Model used to handle navigation back and forth between filter field choice and inner
 * actions on that field.
 */
class CommunityFilterNavigationViewModel : ViewModel() {

    private val selectionData = MutableLiveData<FilterSelection>()
    val selection: LiveData<FilterSelection> get() = selectionData

    private val navigationEventData = MutableLiveData<NavigationEvent?>()
    val navigationEvent: LiveData<NavigationEvent?> get() = navigationEventData

    init {
        // The selection starts on KEYWORD until a command replaces it.
        selectionData.value = FilterSelection(filterField = FilterField.KEYWORD)
    }

    private fun setSelection(value: FilterSelection) {
        // The selection is set at once, so observers see it before the navigation event set
        // just after this.
        selectionData.value = value
    }

    /**
     * Every command except Close replaces the selection, and every command except SetSelection
     * replaces the navigation event.
     */
    fun handleCommand(command: NavigationCommand) {
        when (command) {
            is NavigationCommand.SelectFilter -> {
                setSelection(FilterSelection(command.filterField))
                navigationEventData.value = NavigationEvent.FilterChosen(command.filterField)
            }
            NavigationCommand.Reset -> {
                // Reset always goes back to a selection on KEYWORD.
                setSelection(FilterSelection(filterField = FilterField.KEYWORD))
                navigationEventData.value = NavigationEvent.Reset
            }
            NavigationCommand.Close -> {
                // Clearing the event to null lets observers tell a close apart from a pending
                // choice or reset.
                navigationEventData.value = null
            }
            is NavigationCommand.SetSelection -> {
                setSelection(command.selection)
            }
        }
    }
}
