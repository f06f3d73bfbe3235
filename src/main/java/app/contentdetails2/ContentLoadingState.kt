/*
 * Models a content load as not loaded, idle, loaded with its item, or failed with an error
 * message.
 */
package app.contentdetails2

import app.content.model.ContentItem
import app.util3.ErrorMessage

sealed class ContentLoadingState {
    object ContentLoadingNotLoaded : ContentLoadingState()
    object ContentLoadingIdle : ContentLoadingState()
    data class Data(val content: ContentItem) : ContentLoadingState()
    data class Error(val errorMessage: ErrorMessage) : ContentLoadingState()
}
