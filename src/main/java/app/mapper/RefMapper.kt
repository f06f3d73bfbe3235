/*
 * Converts API mention details into SimpleUserInfo values. Only idOrUid is required; email, names
 * and picture URL are copied as given, even when null. A missing id is reported to the log monitor
 * and the entry is dropped, and the list version filters such entries out with mapNotNull.
 */
package app.mapper

import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import api.models.ApiMentionDetails as ApiRef
import app.model.enums.FieldIdDto
import app.model.enums.UserInfo

fun ApiRef.toItem(): UserInfo.SimpleUserInfo? {
    val userId = this.idOrUid ?: run {
        Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = mapOf(
                "objectId" to this.idOrUid,
                "className" to ApiRef::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "id"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }
    val id = FieldIdDto(userId)
    val email = this.email
    val firstName = this.firstName
    val lastName = this.lastName
    val fullName = this.fullName
    val profilePictureUrl = this.profilePictureUrl
    // profilePrimaryFieldValues is never filled from the mention, so it is always null in the
    // result.
    return UserInfo.SimpleUserInfo(
        id = id,
        email = email,
        firstName = firstName,
        lastName = lastName,
        fullName = fullName,
        pictureUrl = profilePictureUrl,
        profilePrimaryFieldValues = null,
    )
}

fun List<ApiRef>.toItemList(): List<UserInfo.SimpleUserInfo> {
    return this.mapNotNull { it.toItem() }
}
