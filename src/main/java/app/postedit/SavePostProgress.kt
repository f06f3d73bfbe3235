/*
 * Progress of a post save: idle, loading, the resulting message item, or an error.
 */
package app.postedit

import app.chat.model.MessageItem
import app.util3.ErrorMessage

sealed class SavePostProgress {
    object Idle : SavePostProgress()
    object Loading : SavePostProgress()
    data class Data(val postData: MessageItem) : SavePostProgress()
    data class Error(val error: ErrorMessage) : SavePostProgress()
}
