/*
 * Holds one enrollment item joined with its journey details: message fields, resource data, dates,
 * rich text preview, acknowledgement flags, and the journey's slug, users, title and description.
 * Every field whose type is not String, Boolean or Long is stored as a string column and decoded
 * through the matching adapter in EnrollmentItemEntryAdapters.
 */
package app.data.enrollment

import app.storage.journeys.DbJourneyResourceAdditionalData
import app.storage.journeys.DbJourneyResourceType
import app.storage.journeys.DbJourneyRichTextPreview as RichTextPreview
import app.storage.model.DbLocalizedString
import app.storage.model.DbOptionalLocalizedString
import app.time.Timestamp
import app.cash.sqldelight.ColumnAdapter
import storage.common.DbSerializedUser

/**
 * Nullable fields are null when the stored column is NULL, while the two acknowledgement flags,
 * the slug, both users and the title are always present.
 */
data class DbEnrollmentItemEntry(
    val enrollment_item_id: String,
    val enrollment_item_journey_id: String,
    val enrollment_item_enrollment_id: String,
    val enrollment_item_message_subject: DbOptionalLocalizedString?,
    val enrollment_item_message: DbOptionalLocalizedString?,
    val enrollment_item_sender_name: DbOptionalLocalizedString?,
    val enrollment_item_resource_type: DbJourneyResourceType?,
    val enrollment_item_resource_additional_data: DbJourneyResourceAdditionalData?,
    val enrollment_item_consultation_date: Timestamp?,
    val enrollment_item_scheduled_at: Timestamp?,
    val enrollment_item_rich_text: RichTextPreview?,
    val enrollment_item_is_acknowledged: Boolean,
    val enrollment_item_acknowledge_enabled: Boolean,
    val enrollment_item_journey_insance_slug: String,
    val enrollment_item_journey_assigned_user: DbSerializedUser,
    val enrollment_item_journey_end_user: DbSerializedUser,
    val enrollment_item_journey_title: DbLocalizedString,
    val enrollment_item_journey_description: DbOptionalLocalizedString?
) {
    /**
     * Each adapted column gets its own adapter slot, even where two columns share a type, such as
     * the two timestamps or the two users, so each column can be converted separately.
     */
    class EnrollmentItemEntryAdapters(
        val enrollment_item_message_subjectAdapter: ColumnAdapter<DbOptionalLocalizedString, String>,
        val enrollment_item_messageAdapter: ColumnAdapter<DbOptionalLocalizedString, String>,
        val enrollment_item_sender_nameAdapter: ColumnAdapter<DbOptionalLocalizedString, String>,
        val enrollment_item_resource_typeAdapter: ColumnAdapter<DbJourneyResourceType, String>,
        val enrollment_item_resource_additional_dataAdapter: ColumnAdapter<DbJourneyResourceAdditionalData, String>,
        val enrollment_item_consultation_dateAdapter: ColumnAdapter<Timestamp, String>,
        val enrollment_item_scheduled_atAdapter: ColumnAdapter<Timestamp, String>,
        val enrollment_item_rich_textAdapter: ColumnAdapter<RichTextPreview, String>,
        val enrollment_item_journey_assigned_userAdapter: ColumnAdapter<DbSerializedUser, String>,
        val enrollment_item_journey_end_userAdapter: ColumnAdapter<DbSerializedUser, String>,
        val enrollment_item_journey_titleAdapter: ColumnAdapter<DbLocalizedString, String>,
        val enrollment_item_journey_descriptionAdapter: ColumnAdapter<DbOptionalLocalizedString, String>
    )
}
