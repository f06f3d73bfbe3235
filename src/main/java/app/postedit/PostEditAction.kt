/*
 * Defines the closed set of post-editor actions, each one an Action. Cases that carry a payload
 * are data classes, and cases with no payload are singleton objects. Because the class is sealed,
 * every subtype is declared here, so a `when` over PostEditAction in this module can cover all
 * cases without an else branch. Data-class cases compare by their fields, so two instances built
 * from equal values are equal; object cases are single instances compared by identity.
 */
package app.postedit

import app.store3.Action

import android.net.Uri
import android.text.Spannable
import app.chat.model.Draft
import app.chat.model.PostType
import app.content13.Tag
import app.documents3.LocalizedDocument
import app.helpers.LanguageCode
import app.share.SharedData
import app.time.Timestamp
import user.UserSimple

sealed class PostEditAction : Action {

    /**
     * status is nullable, so this case can also carry no draft at all.
     */
    data class SetStatus(val status: Draft?) : PostEditAction()

    data class SetSharedData(val sharedData: SharedData) : PostEditAction()

    data class SetType(val type: PostType) : PostEditAction()

    data class SetContent(val content: Spannable) : PostEditAction()

    data class SetTitle(val title: String) : PostEditAction()

    /**
     * The set is mutable and kept as given, so later changes by the sender show through tags, and
     * equals and hashCode follow its current contents.
     */
    data class SetTags(val tags: MutableSet<Tag>) : PostEditAction()

    /**
     * name may be null, but language and uri are always required; AddLocalFile and
     * AddLocalPlayVideo take the same three fields.
     */
    data class AddLocalImage(val language: String, val name: String?, val uri: Uri) :
        PostEditAction()

    data class AddLocalFile(val language: String, val name: String?, val uri: Uri) :
        PostEditAction()

    data class AddLocalPlayVideo(val language: String, val name: String?, val uri: Uri) :
        PostEditAction()

    data class AddLink(val language: String, val url: String) : PostEditAction()

    data class SetVideoLanguage(val videoLanguage: LanguageCode) : PostEditAction()

    data class SetVideoTitle(val title: String) : PostEditAction()

    data class RemoveImage(val image: LocalizedDocument.FileDocument) : PostEditAction()

    data class RemoveFile(val file: LocalizedDocument.FileDocument) : PostEditAction()

    data class RemoveMentionedUser(val userId: String) : PostEditAction()

    data class UpdateEventStart(val eventStart: Timestamp) : PostEditAction()

    data class UpdateEventEnd(val eventEnd: Timestamp) : PostEditAction()

    /**
     * position travels together with text and the mention flag; nothing in this class checks it
     * against the length of text.
     */
    data class SetMentionUser(val isMentionEnabled: Boolean, val user: UserSimple, val text: Spannable, val position: Int) : PostEditAction()

    object Refresh : PostEditAction()

    object ClearContent : PostEditAction()

    object Reload : PostEditAction()

    object Reset : PostEditAction()

    object Undo : PostEditAction()

    object Redo : PostEditAction()

    object Retry : PostEditAction()

    /**
     * Only communityId is required; savedPost defaults to null and fromCommunityList to false, so
     * CreatePost("c1") equals CreatePost("c1", null, false).
     */
    data class CreatePost(val communityId: String, val savedPost: SavePostData? = null, val fromCommunityList: Boolean = false) : PostEditAction()

    /**
     * Unlike CreatePost, savedPost has no default here, so every caller must pass it, even when
     * the value is null.
     */
    data class EditPost(val communityId: String, val postId: String, val savedPost: SavePostData?) : PostEditAction()

    object Clear : PostEditAction()

    object Back : PostEditAction()

    object Preview : PostEditAction()

    data class ContentCursorPositionChange(val isMentionEnabled: Boolean, val text: Spannable, val position: Int) : PostEditAction()

    object Submit : PostEditAction()

    object SaveDraft : PostEditAction()

    object Cancel : PostEditAction()

    object Discard : PostEditAction()

    object CloseEditor : PostEditAction()

    object Delete : PostEditAction()

    object Hide : PostEditAction()

    object Pin : PostEditAction()

    object Unpin : PostEditAction()

    object Lock : PostEditAction()

    object Unlock : PostEditAction()

    data class StartMentionUser(val postId: String?) : PostEditAction()

    data class MenuVideoDismissed(val canceled: Boolean) : PostEditAction()

    /**
     * The documents picked in the media picker. Without the wildcard suppression, Java callers
     * would see `List<? extends FileDocument>` instead of `List<FileDocument>`.
     */
    data class AddMediaPickerImages(val images: List<@JvmSuppressWildcards LocalizedDocument.FileDocument>) : PostEditAction()

    /**
     * The wildcard suppression works as in AddMediaPickerImages, so Java callers also see
     * List<FileDocument> for files.
     */
    data class AddMediaPickerFiles(val files: List<@JvmSuppressWildcards LocalizedDocument.FileDocument>) : PostEditAction()
}
