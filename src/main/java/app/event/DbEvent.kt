package app.event

import app.cash.sqldelight.ColumnAdapter
import app.time.Timestamp
import storage.common.AttendancyType
import storage.common.DbBlockType
import storage.common.DbParent
import storage.common.ExternalUrl
import storage.common.PageSite
import storage.common.Reactions
import storage.common.RegistrationStatus
import storage.common.SerializedDbImage

/**
 * One event row with each column kept under its stored name. Fields typed with a trailing ? may be
 * absent in a row, while the counts, title, parent, author and attendancy type are always present.
 */
data class DbEvent(
    val event_id: String,
    val event_type: DbBlockType,
    val event_start_at: Timestamp,
    val event_end_at: Timestamp,
    val event_featured_image: SerializedDbImage?,
    val event_title: String,
    val event_intro: String?,
    val event_registration_status: RegistrationStatus?,
    val event_external_url: ExternalUrl?,
    val event_comment_count: Long,
    val event_reaction: Reactions?,
    val event_attendees_count: Long?,
    val event_parent: DbParent,
    val event_author_id: String,
    val event_site: PageSite?,
    val event_capacity: Long?,
    val event_spots_left: Long?,
    val event_can_register: Boolean?,
    val event_attendancy_type: AttendancyType,
    val event_impression_count: Long?,
) {
    /**
     * Holds one ColumnAdapter adapter for each DbEvent column whose Kotlin type is not a plain String, Long
     * or Boolean, with String as the stored form. Nullable columns such as the featured image,
     * registration status and site share the same non-null adapter type.
     */
    class DbEventAdapters(
        val event_typeAdapter: ColumnAdapter<DbBlockType, String>,
        val event_start_atAdapter: ColumnAdapter<Timestamp, String>,
        val event_end_atAdapter: ColumnAdapter<Timestamp, String>,
        val event_featured_imageAdapter: ColumnAdapter<SerializedDbImage, String>,
        val event_registration_statusAdapter: ColumnAdapter<RegistrationStatus, String>,
        val event_external_urlAdapter: ColumnAdapter<ExternalUrl, String>,
        val event_reactionAdapter: ColumnAdapter<Reactions, String>,
        val event_parentAdapter: ColumnAdapter<DbParent, String>,
        val event_siteAdapter: ColumnAdapter<PageSite, String>,
        val event_attendancy_typeAdapter: ColumnAdapter<AttendancyType, String>,
    )
}
