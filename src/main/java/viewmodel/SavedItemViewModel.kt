package viewmodel

import analytics3.AnalyticsListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.datetime.DateTimeFormatter
import feedback.Intent2
import feedback.SavedItemStore
import java.util.concurrent.Executor
import saveditem.SavedItemRepository
import ui.savedItems.ScreenResult
import ui.savedItems.createScreenState

/**
 * The saved items screen's view model (SavedItemActivity, SavedItemFragment): runs the
 * SavedItemStore in the view model's scope and gives its state as the screen's result.
 */
class SavedItemViewModel(
    ownerUseCase: OwnerUseCase,
    savedItemRepository: SavedItemRepository,
    trackingManager: AnalyticsListener,
    dateTimeFormatter: DateTimeFormatter,
    executor: Executor,
) : ViewModel() {

    private val store = SavedItemStore(ownerUseCase, savedItemRepository, viewModelScope, trackingManager, executor)

    val state: LiveData<ScreenResult> = store.state.map { createScreenState(store, it, dateTimeFormatter) }

    fun dispatch(action: Intent2) {
        store.dispatch(action)
    }
}
