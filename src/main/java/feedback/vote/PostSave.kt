package feedback.vote

import app.chat.model.PostType
import app.documents3.LocalizedDocument
import app.documents3.LocalizedItem
import app.feed2.LocalizedString
import app.helpers.LanguageCode
import app.time.Timestamp

/**
 * A post as the editor hands it to be saved (`CreateChatMiddleware` builds it from the editor's data, in this
 * order): a blank id saves a new post in the community, else it updates that post. `isCommunityPost` is the
 * community-level security toggle: its files and images are uploaded as the community's documents.
 */
data class PostSave(
    val id: String?,
    val communityId: String,
    val instanceId: String?,
    val isCommunityPost: Boolean,
    val content: LocalizedString?,
    val eventEndDate: Timestamp,
    val eventStartDate: Timestamp,
    val files: List<LocalizedDocument.FileDocument>,
    val images: List<LocalizedDocument.FileDocument>,
    val video: LocalizedItem?,
    val languageCode: LanguageCode?,
    val mentions: List<String>,
    val statusId: String?,
    val tags: Set<String>,
    val title: LocalizedString?,
    val type: PostType,
    val version: Int?,
    // A post saved under another has its parent's id; only top-level posts announce their creation.
    val parentId: String? = null,
)
