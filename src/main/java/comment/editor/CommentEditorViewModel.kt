/*
 * Builds the comment editor's screen state from a store of SaveCommentState. Each time the store's
 * state LiveData emits, the latest value is cached and a complete EditorState is rebuilt from it,
 * so observers get whole snapshots. The owner's auth state and the user directory toggle are read
 * during each rebuild, so their changes appear only on the next store emission.
 */
package comment.editor

import androidx.lifecycle.MediatorLiveData
import app.account2.OwnerUseCase
import app.comments2.CommentFetchState
import app.comments2.CommentVoteState
import app.comments2.SaveCommentState
import app.content7.isTagAndLinkFree
import app.content7.lacksLinkAndAttachments
import app.content7.lacksTagsAndAttachments
import app.content7.lacksTagsAndLink
import app.feature4.FeatureToggle
import app.store3.Store

class CommentEditorViewModel(
    store: Store<SaveCommentState, *>,
    private val ownerUseCase: OwnerUseCase
) : MediatorLiveData<EditorState?>() {
    /**
     * Latest store emission; buildUiState reads this field rather than taking an argument.
     */
    private var state: SaveCommentState? = null
    init {
        // The source is active only while this LiveData has an active observer, so nothing is
        // rebuilt when the editor is unobserved.
        addSource(store.state) { state ->
            onStateChanged(state)
        }
    }

    private fun onStateChanged(state: SaveCommentState?) {
        // Must be assigned before buildUiState, which reads the field.
        this.state = state
        buildUiState()
    }

    /**
     * A null store state publishes null. Loading maps to EditorState.Idle, Failed maps to Error
     * carrying its message, and Idle or Loaded map to Data. Because the when is an expression, any
     * new CommentFetchState subtype needs a branch here.
     */
    private fun buildUiState() {
        val data = state
        // Link, images, video and file are each enabled only while the comment is in the Idle
        // publish state and no other attachment kind is present, so at most one kind can be added.
        // Back and up are blocked only while Publishing.
        value = if (data == null) null else when (data.commentDataState) {
            is CommentFetchState.Idle, is CommentFetchState.Loaded -> EditorState.Data(
                ownerState = ownerUseCase.getAuthState(),
                instanceId = data.instanceId,
                commentData = data.newCommentData,
                isCommentEditable = data.publishState is CommentVoteState.Idle,
                isLinkEnabled = data.newCommentData.lacksTagsAndAttachments && data.publishState is CommentVoteState.Idle,
                isImagesEnabled = data.newCommentData.lacksLinkAndAttachments && data.publishState is CommentVoteState.Idle,
                isVideoEnabled = data.newCommentData.isTagAndLinkFree && data.publishState is CommentVoteState.Idle,
                isFileEnabled = data.newCommentData.lacksTagsAndLink && data.publishState is CommentVoteState.Idle,
                publishState = data.publishState,
                blockBackAndUp = data.publishState is CommentVoteState.Publishing,
                shouldShowMention = FeatureToggle.USER_DIRECTORY.isEnabled(),
                mentionState = data.userListLoadingState
            )

            is CommentFetchState.Loading -> EditorState.Idle
            is CommentFetchState.Failed -> EditorState.Error(
                error = data.commentDataState.error
            )
        }
    }
}
