/*
 * Wraps a JourneyHomeStore for the manage-shortcuts screen: actions go in through dispatch, and UI
 * state comes out as LiveData built over the same store.
 */
package shortcut.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics3.AnalyticsListener
import app.account2.OwnerUseCase
import app.auth.AuthFeature
import app.journey.home.HomeAction
import app.journey.home.JourneyHomeStore
import directories.repository.DirectoryRepository
import directory.ui.DirectoryUiState
import java.util.concurrent.Executor
import livedata.ManageShortcutsStateLiveData

class ManageShortcutsViewModel(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    shortcutsUseCase: AuthFeature,
    directoriesUseCase: DirectoryRepository,
    trackingManager: AnalyticsListener,
) : ViewModel() {
    /**
     * Passing viewModelScope means coroutines the store starts there are cancelled when this
     * ViewModel is cleared.
     */
    private val controller = JourneyHomeStore(
        ownerUseCase = ownerUseCase,
        scope = viewModelScope,
        shortcutsUseCase = shortcutsUseCase,
        directoriesUseCase = directoriesUseCase,
        trackingManager = trackingManager,
        executor = executor
    )

    /**
     * State is derived from the controller rather than held here.
     */
    val state: LiveData<DirectoryUiState> = ManageShortcutsStateLiveData(controller)

    fun dispatch(command: HomeAction) {
        controller.dispatch(command)
    }
}
