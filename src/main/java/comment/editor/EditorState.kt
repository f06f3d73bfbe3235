/*
 * Describes what the comment editor screen shows: a placeholder while the comment loads, an error,
 * or the full editable data with per-attachment toggles.
 */
package comment.editor

import app.auth.AuthState
import app.comments2.CommentVoteState
import app.comments2.SaveCommentData
import app.postedit.UserListState
import app.util3.ErrorMessage

sealed class EditorState {
    object Idle : EditorState()
    /**
     * Shown when loading the comment fails; carries the failure's message.
     */
    data class Error(val error: ErrorMessage) : EditorState()
    /**
     * Flags are computed by CommentEditorViewModel; for example, isLinkEnabled is false once a tag
     * or attachment exists or publishing has started.
     */
    data class Data(
        val ownerState: AuthState,
        val instanceId: String,
        val commentData: SaveCommentData,
        val isCommentEditable: Boolean,
        val isLinkEnabled: Boolean,
        val isImagesEnabled: Boolean,
        val isVideoEnabled: Boolean,
        val isFileEnabled: Boolean,
        val publishState: CommentVoteState,
        val blockBackAndUp: Boolean,
        val shouldShowMention: Boolean,
        val mentionState: UserListState
    ) : EditorState()
}
