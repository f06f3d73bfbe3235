/*
 * Immutable UI state of the comment editor. It holds where the comment belongs, its instance,
 * create or edit mode, fetch and publish status, the draft, the current user query and the user
 * list state.
 */
package app.comments2

import app.comment2.ResourceItem
import app.documents3.DocumentSource2
import app.postedit.UserListState
import app.store3.UiState

data class SaveCommentState(
    val repository: DocumentSource2?,
    val commentableItemId: ResourceItem?,
    val instanceId: String,
    val mode: SaveCommentMode,
    val commentDataState: CommentFetchState,
    val newCommentData: SaveCommentData,
    val publishState: CommentVoteState,
    val userQuery: String?,
    val userListLoadingState: UserListState
) : UiState {
    /**
     * Prints one field per line, and the repository field appears under the label
     * securedRepository.
     */
    override fun toString(): String {
        return """
        |SaveCommentState [
        |  securedRepository: $repository
        |  commentableItemId: $commentableItemId
        |  instanceId: $instanceId
        |  mode: $mode
        |  commentDataState: $commentDataState
        |  newCommentData: $newCommentData
        |  publishState: $publishState
        |  userQuery: $userQuery
        |  userListLoadingState: $userListLoadingState
        |]
        """.trimMargin()
    }
}
