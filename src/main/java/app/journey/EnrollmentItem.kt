/*
 * Immutable record of one item inside an enrollment, tied back through enrollmentId. It carries
 * acknowledgement flags, optional localized subject, message and sender, optional send and
 * consultation timestamps, an optional resource, and a required journey preview and users.
 */
package app.journey

import app.error.OptionalLocalizedString
import app.model.enums.UserInfo
import app.time.Timestamp

data class EnrollmentItem(
    val id: EnrollmentItemId,
    val enrollmentId: EnrollmentId,
    val isAcknowledged: Boolean,
    val isAcknowledgeEnabled: Boolean,
    val instanceSlug: String,
    val messageSubject: OptionalLocalizedString?,
    val message: OptionalLocalizedString?,
    val senderName: OptionalLocalizedString?,
    val sendDate: Timestamp?,
    val resource: JourneyItem?,
    val consultationDate: Timestamp?,
    val journeyRichTextPreview: JourneyRichTextPreview?,
    val journeyPreview: JourneyPreview,
    val endUser: UserInfo.SimpleUserInfo,
    val assignedUser: UserInfo.SimpleUserInfo,
)
