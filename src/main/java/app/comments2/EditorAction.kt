/*
 * Defines the closed set of comment-editor actions, each a subtype of the store's Action, carrying
 * text, attachment, link and mention data; because the class is sealed, a when over EditorAction
 * can cover every case without an else branch.
 */
package app.comments2

import app.store3.Action

import android.net.Uri
import android.text.Spannable
import app.comment2.ResourceItem
import app.documents3.DocumentSource2
import app.documents3.LocalizedDocument
import user.UserSimple

sealed class EditorAction : Action {
    data class SetContent(val content: Spannable) : EditorAction()
    /**
     * Payload-free actions are singleton objects, while the rest are data classes compared by
     * their field values.
     */
    object ContentFocus : EditorAction()

    /**
     * Differs from EditComment only by taking replyCommentAuthor instead of a required commentId.
     */
    data class CreateComment(
        val securedRepository: DocumentSource2?,
        val commentableItemId: ResourceItem,
        val communitiesShareNumber: Int,
        val parentCommentId: String?,
        val replyCommentAuthor: UserSimple?,
        val instanceId: String,
        val savedComment: SaveCommentData?
    ) : EditorAction()

    data class EditComment(
        val securedRepository: DocumentSource2?,
        val commentableItemId: ResourceItem,
        val communitiesShareNumber: Int,
        val parentCommentId: String?,
        val commentId: String,
        val instanceId: String,
        val savedComment: SaveCommentData?
    ) : EditorAction()

    object HideEditor : EditorAction()
    object PublishComment : EditorAction()

    /**
     * Each added link, file and image carries its own language string.
     */
    data class AddLink(val language: String, val url: String) : EditorAction()
    object RemoveLink : EditorAction()
    data class AddLocalFile(
        val language: String,
        val name: String?,
        val uri: Uri
    ) : EditorAction()

    data class AddLocalImage(
        val language: String,
        val name: String?,
        val uri: Uri
    ) : EditorAction()

    /**
     * Typed List<*>, so elements have no compile-time type and must be checked or cast.
     */
    data class AddMediaPickerImages(
        val images: List<*>,
    ) : EditorAction()

    data class AddMediaPickerFiles(
        val files: List<*>,
    ) : EditorAction()

    data class RemoveFile(val file: LocalizedDocument.FileDocument) : EditorAction()
    data class RemoveImage(val image: LocalizedDocument.FileDocument) : EditorAction()
    /**
     * Both mention actions pass the whole Spannable and an Int position alongside the
     * isMentionEnabled flag.
     */
    data class SetMentionUser(
        val isMentionEnabled: Boolean,
        val user: UserSimple,
        val text: Spannable,
        val position: Int
    ): EditorAction()

    data class RemoveMentionedUser(val userId: String) : EditorAction()
    data class ContentCursorPositionChange(
        val isMentionEnabled: Boolean,
        val text: Spannable,
        val position: Int
    ): EditorAction()
}
