package app.saved

import app.resource.ResourceItem
import app.store3.SimpleLoadingState
import app.store3.UiState

/**
 * A screen state that saves its item: the saved item, if any, the loading state of saving it and
 * the id of the item that the screen shows.
 */
interface SavedItemUpdater : UiState {
    val saveItemLoadingState: SimpleLoadingState
    val savedItem: ResourceItem?
    val argumentsId: String

    fun withSavedItem(savedItem: ResourceItem?): SavedItemUpdater

    fun withSaveItemLoadingState(saveItemLoadingState: SimpleLoadingState): SavedItemUpdater
}
