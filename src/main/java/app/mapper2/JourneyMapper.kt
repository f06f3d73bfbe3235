/*
 * Converts enrollment items between the domain EnrollmentItem and two stored forms. One is a full
 * entry with messages, users, the journey preview and the attached resource; the other is an
 * ordered row with ids, source type and position. toEnrollmentItem and toRecord mirror each other.
 * The resource goes through the content mapper, the rich-text preview through the point mapper,
 * and users through fromEntity and toEntity.
 */
package app.mapper2

import app.convert.fromEntity
import app.convert.toEntity
import app.data.enrollment.DbEnrollmentItem
import app.data.enrollment.DbEnrollmentItemEntry
import app.journey.EnrollmentId
import app.journey.EnrollmentItem
import app.journey.EnrollmentItemId
import app.journey.EnrollmentSource
import app.journey.JourneyId
import app.journey.JourneyPreview
import app.localization.toDbLocalizedString
import app.localization.toDbOptionalLocalizedString
import app.localization.toLocalizedString
import app.localization.toOptionalLocalizedString

/**
 * The resource is rebuilt only when additional data is stored. Even then it is null when the
 * stored type is null or the variant's required field is missing. The journey preview is built
 * from the flattened journey id, title and description columns.
 */
fun DbEnrollmentItemEntry.toEnrollmentItem(): EnrollmentItem = EnrollmentItem(
    id = EnrollmentItemId(value = enrollment_item_id),
    enrollmentId = EnrollmentId(value = enrollment_item_enrollment_id),
    isAcknowledged = enrollment_item_is_acknowledged,
    isAcknowledgeEnabled = enrollment_item_acknowledge_enabled,
    instanceSlug = enrollment_item_journey_insance_slug,
    messageSubject = enrollment_item_message_subject?.toOptionalLocalizedString(),
    message = enrollment_item_message?.toOptionalLocalizedString(),
    senderName = enrollment_item_sender_name?.toOptionalLocalizedString(),
    sendDate = enrollment_item_scheduled_at,
    resource = enrollment_item_resource_additional_data?.toJourneyItem(enrollment_item_resource_type),
    consultationDate = enrollment_item_consultation_date,
    journeyRichTextPreview = enrollment_item_rich_text?.toCoordinate(),
    journeyPreview = JourneyPreview(
        id = JourneyId(value = enrollment_item_journey_id),
        title = enrollment_item_journey_title.toLocalizedString(),
        description = enrollment_item_journey_description?.toOptionalLocalizedString(),
    ),
    endUser = enrollment_item_journey_end_user.fromEntity(),
    assignedUser = enrollment_item_journey_assigned_user.fromEntity(),
)

/**
 * Each row gets the same journeyType and a position counting up from the given start. With
 * position 10 and three items, the rows get 10, 11 and 12; an empty list gives no rows.
 */
fun List<EnrollmentItem>.toRecords(
    journeyType: EnrollmentSource,
    position: Long,
): List<DbEnrollmentItem> = mapIndexed { index, item ->
    DbEnrollmentItem(
        enrollment_item_journey_type = journeyType.toJourneyType(),
        enrollment_item_id = item.id.value,
        enrollment_item_journey_id = item.journeyPreview.id.value,
        enrollment_item_enrollment_id = item.enrollmentId.value,
        position = index + position,
    )
}

/**
 * Resource type and additional data both come from the same resource, so both are null when there
 * is no resource, and reading back finds a tag and record that match.
 */
fun EnrollmentItem.toRecord(): DbEnrollmentItemEntry = DbEnrollmentItemEntry(
    enrollment_item_id = id.value,
    enrollment_item_journey_id = journeyPreview.id.value,
    enrollment_item_enrollment_id = enrollmentId.value,
    enrollment_item_message_subject = messageSubject?.toDbOptionalLocalizedString(),
    enrollment_item_message = message?.toDbOptionalLocalizedString(),
    enrollment_item_sender_name = senderName?.toDbOptionalLocalizedString(),
    enrollment_item_resource_type = resource?.toType(),
    enrollment_item_resource_additional_data = resource?.toAdditionalData(),
    enrollment_item_consultation_date = consultationDate,
    enrollment_item_scheduled_at = sendDate,
    enrollment_item_rich_text = journeyRichTextPreview?.toPoint(),
    enrollment_item_is_acknowledged = isAcknowledged,
    enrollment_item_acknowledge_enabled = isAcknowledgeEnabled,
    enrollment_item_journey_insance_slug = instanceSlug,
    enrollment_item_journey_assigned_user = assignedUser.toEntity(),
    enrollment_item_journey_end_user = endUser.toEntity(),
    enrollment_item_journey_title = journeyPreview.title.toDbLocalizedString(),
    enrollment_item_journey_description = journeyPreview.description?.toDbOptionalLocalizedString(),
)
