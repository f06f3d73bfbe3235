/*
 * Chooses between creating a new comment and editing an existing one by its id.
 */
package app.comments2

sealed class SaveCommentMode {
    object Create : SaveCommentMode()
    data class Edit(val commentId: String) : SaveCommentMode()
}
