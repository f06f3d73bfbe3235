/*
 * Save actions: set a content item's saved state, or unsave.
 */
package app.content.model

sealed class SaveAction {
    data class UpdateSaveItemContent(
        val contentId: String,
        private val newSaveState: Boolean
    ) : SaveAction()

    object Unsave : SaveAction()
}
