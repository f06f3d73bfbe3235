package content

import app.content13.ContentItem
import app.store3.UiState

/**
 * A state that shows the stored items of a feed; app.reducer7.ReducerFactory hands it each loaded
 * list.
 */
interface ContentState : UiState {
    fun withItems(items: List<ContentItem>): UiState
}
