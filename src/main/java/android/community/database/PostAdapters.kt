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
import com.squareup.sqldelight.ColumnAdapter

/**
 * The converters of dbPost's columns whose Kotlin type differs from their stored form, under the
 * names that app.database5.PostQueries reads: the dates are INTEGER, the other columns TEXT.
 */
internal class PostAdapters(
    val content: ColumnAdapter<DbLocalizedString, String>,
    val eventEndDate: ColumnAdapter<DbInstant, Long>,
    val eventStartDate: ColumnAdapter<DbInstant, Long>,
    val excerpt: ColumnAdapter<DbLocalizedString, String>,
    val files: ColumnAdapter<List<DbLocalizedDocument>, String>,
    val images: ColumnAdapter<List<DbLocalizedDocument>, String>,
    val instanceName: ColumnAdapter<DbLocalizedString, String>,
    val status: ColumnAdapter<DbPostStatus, String>,
    val tagLegacyIds: ColumnAdapter<List<String>, String>,
    val title: ColumnAdapter<DbLocalizedString, String>,
    val type: ColumnAdapter<DbPostType, String>,
    val url: ColumnAdapter<DbLocalizedString, String>,
    val userVote: ColumnAdapter<DbPostVote, String>,
    val tagLegacyDetails: ColumnAdapter<List<DbTagLegacy>, String>,
    val tags: ColumnAdapter<List<DbTag>, String>,
    val mentions: ColumnAdapter<List<String>, String>,
    val mentionsDetails: ColumnAdapter<List<DbMentionDetails>, String>,
    val link: ColumnAdapter<DbLocalizedLink, String>,
)

/**
 * The converter of dbPostShare's one typed column: the date a post was shared, stored as INTEGER.
 */
class PostShareAdapters(
    val postedAtAdapter: ColumnAdapter<DbInstant, Long>,
)
