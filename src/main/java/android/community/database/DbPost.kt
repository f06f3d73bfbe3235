package android.community.database

import app.db2.DbInstant
import app.storage.model.DbLocalizedString
import com.calvinor.android.database.model.DbTag
import com.calvinor.android.database.model.DbTagLegacy
import com.calvinor.android.features.community.data.model.DbLocalizedDocument
import com.calvinor.android.features.community.data.model.DbLocalizedLink
import com.calvinor.android.features.community.data.model.DbMentionDetails
import com.calvinor.android.features.community.data.model.DbPostStatus
import com.calvinor.android.features.community.data.model.DbPostType
import com.calvinor.android.features.community.data.model.DbPostVote

/**
 * A row of dbPost: a community post as the device stores it, its columns in the table's order
 * (app.database5.PostQueries binds and reads them by position). Only the id and the attachment
 * count are always present.
 */
internal data class DbPost(
    val postId: String,
    val canDelete: Boolean?,
    val canEdit: Boolean?,
    val commentCount: Long?,
    val content: DbLocalizedString?,
    val eventEndDate: DbInstant?,
    val eventStartDate: DbInstant?,
    val excerpt: DbLocalizedString?,
    val files: List<DbLocalizedDocument>?,
    val images: List<DbLocalizedDocument>?,
    val attachmentCount: Long,
    val hasScoreVotingSystem: Boolean?,
    val instanceName: DbLocalizedString?,
    val isLiked: Boolean?,
    val isQuestionAnswered: Boolean?,
    val likesCount: Long?,
    val score: Long?,
    val status: DbPostStatus?,
    val tagLegacyIds: List<String>?,
    val title: DbLocalizedString?,
    val type: DbPostType?,
    val url: DbLocalizedString?,
    val userVote: DbPostVote?,
    val version: Long?,
    val tagLegacyDetails: List<DbTagLegacy>?,
    val visibleInCommunitiesCount: Long?,
    val tags: List<DbTag>?,
    val mentions: List<String>?,
    val mentionsDetails: List<DbMentionDetails>?,
    val canMarkCommentAsRelevant: Boolean?,
    val link: DbLocalizedLink?,
    val statusId: String?,
    val canShare: Boolean?,
)
