package viewmodel

import analytics3.AnalyticsListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.datetime.DateTimeFormatter
import app.visibility.VisibilityToggleAction
import feedback.Intent2
import feedback.SavedItemStore
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import saveditem.SavedItemRepository
import topbar.TopBarAction
import ui.savedItems.ScreenResult
import ui.savedItems.ScreenState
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

    /** Whether the list has a next page to load: true only while the shown data says so. */
    fun loadMore(): Flow<Boolean> =
        state.asFlow().map { ((it as? ScreenResult.SavedItems)?.screenState as? ScreenState.Data)?.canLoadMore ?: false }

    /** A hidden expanded title shows the title in the top bar (the state's toolbarTitle). */
    fun onTopBarAction(action: TopBarAction) {
        when (action) {
            is TopBarAction.ScrollChanged -> store.dispatchShared(VisibilityToggleAction(action.isTitleHidden))
        }
    }
}
