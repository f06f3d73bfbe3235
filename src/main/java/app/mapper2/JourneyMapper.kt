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
 * The resource is null when the stored type is null or when the data that type needs is missing
 * (see toJourneyItem).
 */
fun DbEnrollmentItemEntry.toEnrollmentItem(): EnrollmentItem = EnrollmentItem(
    id = EnrollmentItemId(value = enrollmentItemId),
    enrollmentId = EnrollmentId(value = enrollmentId),
    isAcknowledged = acknowledged,
    isAcknowledgeEnabled = acknowledgeEnabled,
    journeyInstanceSlug = journeyInstanceSlug,
    messageSubject = messageSubject?.toOptionalLocalizedString(),
    message = message?.toOptionalLocalizedString(),
    senderName = senderName?.toOptionalLocalizedString(),
    scheduledAt = scheduledAt,
    resource = resourceAdditionalData?.toJourneyItem(resourceType),
    consultationDate = consultationDate,
    journeyRichTextPreview = richText?.toCoordinate(),
    journeyPreview = JourneyPreview(
        id = JourneyId(value = journeyId),
        title = journeyTitle.toLocalizedString(),
        description = journeyDescription?.toOptionalLocalizedString(),
    ),
    endUser = endUser.fromEntity(),
    journeyAssignedUser = journeyAssignedUser.fromEntity(),
)

/**
 * Each record gets position index + position, so the list order is kept; with position 10, the
 * items get positions 10, 11, 12. Every record is tagged with the same journeyType.
 */
fun List<EnrollmentItem>.toRecords(
    journeyType: EnrollmentSource,
    position: Long,
): List<DbEnrollmentItem> = mapIndexed { index, item ->
    DbEnrollmentItem(
        enrollmentJourneyType = journeyType.toJourneyType(),
        enrollmentItemId = item.id.value,
        journeyId = item.journeyPreview.id.value,
        enrollmentId = item.enrollmentId.value,
        position = index + position,
    )
}

/**
 * The journey preview's id, title and description are flattened into the entry row, and
 * toEnrollmentItem rebuilds the preview from these columns. The resource type and its data are
 * stored side by side so it can be read back as the same kind of item.
 */
fun EnrollmentItem.toRecord(): DbEnrollmentItemEntry = DbEnrollmentItemEntry(
    enrollmentItemId = id.value,
    journeyId = journeyPreview.id.value,
    enrollmentId = enrollmentId.value,
    messageSubject = messageSubject?.toDbOptionalLocalizedString(),
    message = message?.toDbOptionalLocalizedString(),
    senderName = senderName?.toDbOptionalLocalizedString(),
    resourceType = resource?.toType(),
    resourceAdditionalData = resource?.toAdditionalData(),
    consultationDate = consultationDate,
    scheduledAt = scheduledAt,
    richText = journeyRichTextPreview?.toPoint(),
    acknowledged = isAcknowledged,
    acknowledgeEnabled = isAcknowledgeEnabled,
    journeyInstanceSlug = journeyInstanceSlug,
    journeyAssignedUser = journeyAssignedUser.toEntity(),
    endUser = endUser.toEntity(),
    journeyTitle = journeyPreview.title.toDbLocalizedString(),
    journeyDescription = journeyPreview.description?.toDbOptionalLocalizedString(),
)
