/*
 * Maps each Activity2 subtype to a DbPublicationType when storing, and rebuilds the matching
 * subtype when reading, carrying the date, user and parent site along. Reading drops a record
 * whose user is missing or whose type is null.
 */
package app.convert

import app.content13.Activity2
import storage.common.DbPublication
import storage.common.DbPublicationType

// ------------------- NOTIFICATION -------------------

/**
 * Activity2 -> DbPublication.
 */
fun Activity2.toOpNotification(): DbPublication {
    // With no else branch, this when must cover every Activity2 subtype, so a new subtype fails to
    // compile until it gets a stored type.
    val type = when (this) {
        is Activity2.Share -> DbPublicationType.SHARE
        is Activity2.New -> DbPublicationType.NEW
        is Activity2.Follow -> DbPublicationType.FOLLOW
        is Activity2.Attendee -> DbPublicationType.ATTENDEE
        is Activity2.Enrollment -> DbPublicationType.ENROLLMENT
        is Activity2.Comment -> DbPublicationType.COMMENT
        is Activity2.Unknown -> DbPublicationType.UNKNOWN
    }
    return DbPublication(
        date = this.date,
        user = this.user.toEntity(),
        type = type,
        parent = parent?.toSite(),
    )
}

/**
 * DbPublication -> Activity2; null when the user or the type is missing.
 */
fun DbPublication.toZhNotification(): Activity2? =
    user
        ?.fromEntity()
        ?.let { u ->
            val p = parent?.toSiteDto()
            when (this.type) {
                DbPublicationType.SHARE -> Activity2.Share(this.date, u, p)
                DbPublicationType.NEW -> Activity2.New(this.date, u, p)
                DbPublicationType.FOLLOW -> Activity2.Follow(this.date, u, p)
                DbPublicationType.ATTENDEE -> Activity2.Attendee(this.date, u, p)
                DbPublicationType.COMMENT -> Activity2.Comment(this.date, u, p)
                DbPublicationType.ENROLLMENT -> Activity2.Enrollment(this.date, u, p)
                DbPublicationType.UNKNOWN -> Activity2.Unknown(this.date, u, p)
                // A null stored type gives no Activity2 at all, so callers must handle a null
                // result.
                null -> null
            }
        }
